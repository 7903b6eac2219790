/*
 * Binds the novice award tasks to rows of a day-by-day list. Each row gets its name, progress bar,
 * progress and reward text. The action button's icon and enabled state come from comparing the
 * task's day with currentDay, and from whether the task is complete and its reward taken. The
 * first and last rows get their own margin and lose the divider or a timeline segment. Button
 * clicks go to onDayClick, which hands the task to the listener given at construction.
 */
package app.novice

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.dayrecord.dao.NoviceAwardTask
import app.res.BaseListAdapter
import app.res.ResourceIds
import app.util.Strings
import app.utils.hideGone
import app.utils.showView
import app.databinding.TaskItemBinding

class NoviceAwardTaskAdapter(
    context: Context,
    @JvmField val currentDay: Int,
    @JvmField val noviceAwardDayTaskOption: TaskActionListener
) : BaseListAdapter<NoviceAwardTask, TaskItemBinding>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): TaskItemBinding {
        return TaskItemBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
    }

    override fun bindItem(viewBinding: TaskItemBinding, data: NoviceAwardTask) {
        viewBinding.taskName.text = data.taskName

        // 设置进度条
        val progress = (data.taskProgressCurrent * 100 / data.taskProgressTotal)
        // A whole percent by integer division: 3 of 4 gives 300 / 4 = 75, and 2 of 3 gives 66.
        viewBinding.progressBar.progress = progress

        // 设置进度文本
        val progressText = context.getString(R.StringResources.progressFormat, data.taskProgressCurrent, data.taskProgressTotal)
        viewBinding.progressText.text = progressText

        // 根据进度设置文本颜色
        if (data.taskProgressCurrent == data.taskProgressTotal) {
            // A finished count is drawn in opaque white. An unfinished one takes the colour that
            // Color.parseColor reads from the decoded string.
            viewBinding.progressText.setTextColor(0xFFFFFFFF.toInt())
        } else {
            viewBinding.progressText.setTextColor(Color.parseColor(Strings.decode("","")))
        }

        viewBinding.rewardText.text = context.getString(R.StringResources.rewardFormat, data.taskReward)

        // 最后一个item隐藏分隔线
        viewBinding.divider.visibility =
            if (items.last() == data) View.GONE else View.VISIBLE

        // 根据位置设置不同的外边距
        val layoutParams = viewBinding.taskName.layoutParams as ConstraintLayout.LayoutParams
        // First and last rows are found by equality with items.first() and items.last(). The first
        // row's name takes firstItemMargin and every other row itemMargin, read in pixels and
        // truncated to Int.
        layoutParams.topMargin = if (items.first() == data) {
            context.resources.getDimension(ResourceIds.DimenIds.firstItemMargin).toInt()
        } else {
            context.resources.getDimension(ResourceIds.DimenIds.itemMargin).toInt()
        }

        // 设置按钮状态
        val taskDay = data.day
        // Three cases by day: later than currentDay, equal to it, or earlier. Today and past days
        // differ only in an unfinished task's icon, iconReady against iconPending.
        when {
            // A future task keeps its button visible but disabled, showing the lock drawable,
            // while the separate lock icon view is hidden.
            taskDay > currentDay -> {
                // 未来天数，显示锁定图标
                viewBinding.actionButton.isEnabled = false
                showView(viewBinding.actionButton)
                hideGone(viewBinding.lockIcon)
                viewBinding.actionButton.setImageResource(R.DrawableResources.iconLock)
            }
            taskDay == currentDay -> {
                // 当前天数
                when {
                    data.taskProgressCurrent == data.taskProgressTotal -> {
                        // 任务完成
                        if (data.taskReceive) {
                            // 已领取
                            viewBinding.actionButton.isEnabled = false
                            // A reward already taken hides the button and shows the lock icon view
                            // in its place.
                            hideGone(viewBinding.actionButton)
                            showView(viewBinding.lockIcon)
                        } else {
                            // 未领取
                            viewBinding.actionButton.isEnabled = true
                            showView(viewBinding.actionButton)
                            hideGone(viewBinding.lockIcon)
                            viewBinding.actionButton.setImageResource(R.DrawableResources.iconDone)
                        }
                    }
                    else -> {
                        // 任务进行中
                        viewBinding.actionButton.isEnabled = true
                        showView(viewBinding.actionButton)
                        hideGone(viewBinding.lockIcon)
                        viewBinding.actionButton.setImageResource(R.DrawableResources.iconReady)
                    }
                }
            }
            else -> {
                // 历史天数
                when {
                    data.taskProgressCurrent == data.taskProgressTotal -> {
                        // 任务完成
                        if (data.taskReceive) {
                            // 已领取
                            viewBinding.actionButton.isEnabled = false
                            hideGone(viewBinding.actionButton)
                            showView(viewBinding.lockIcon)
                        } else {
                            // 未领取
                            viewBinding.actionButton.isEnabled = true
                            showView(viewBinding.actionButton)
                            hideGone(viewBinding.lockIcon)
                            viewBinding.actionButton.setImageResource(R.DrawableResources.iconDone)
                        }
                    }
                    else -> {
                        // 任务未完成
                        viewBinding.actionButton.isEnabled = true
                        showView(viewBinding.actionButton)
                        hideGone(viewBinding.lockIcon)
                        viewBinding.actionButton.setImageResource(R.DrawableResources.iconPending)
                    }
                }
            }
        }

        // 设置按钮点击事件
        viewBinding.actionButton.setOnClickListener { onDayClick(data, this, it) }

        // 设置状态图标
        if (data.taskProgressCurrent == data.taskProgressTotal) {
            // This icon marks completion alone, whatever the day or claim.
            viewBinding.statusIcon.setImageResource(R.DrawableResources.iconDayComplete)
        } else {
            viewBinding.statusIcon.setImageResource(R.DrawableResources.iconDayPending)
        }
        
        // 显示连接线
        showView(viewBinding.topLine)
        // Both segments are shown first, so that a reused row that was once first or last gets
        // them back. Then the first row drops its top line and the last row its bottom line.
        showView(viewBinding.bottomLine)
        
        // 第一个项目隐藏上线
        if (items.first() == data) {
            hideGone(viewBinding.topLine)
        }
        
        // 最后一个项目隐藏下线
        if (items.last() == data) {
            hideGone(viewBinding.bottomLine)
        }
    }

    companion object {
        /**
         * A disabled button takes no clicks, so only rows left enabled by bindItem reach this.
         */
        private fun onDayClick(task: NoviceAwardTask, adapter: NoviceAwardTaskAdapter, view: View) {
            val isCompleted = task.taskProgressCurrent == task.taskProgressTotal
            val canReceive = isCompleted && !task.taskReceive
            // A complete, unclaimed task of today or a past day goes to onTaskClicked. Today's
            // unfinished task goes to onTaskStatusChanged with false, and a past unfinished one
            // with true.
            when {
                // 可以领取的任务
                canReceive -> adapter.noviceAwardDayTaskOption.onTaskClicked(task)
                // 其余情况：第二个参数表示是否为未完成的历史任务
                else -> adapter.noviceAwardDayTaskOption.onTaskStatusChanged(task, task.day < adapter.currentDay && !isCompleted)
            }
        }
    }
}

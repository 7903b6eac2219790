package com.b.w.mob.ui.noviceaward.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.dayrecord.dao.NoviceAwardTask
import app.dayrecord.dao.NoviceAwardTaskDao

/** The novice award day-task database (table novice_award_day_task), opened from a prepackaged asset. */
@Database(entities = [NoviceAwardTask::class], version = 1, exportSchema = false)
abstract class NoviceAwardDayTaskDatabase : RoomDatabase() {
    abstract fun dao(): NoviceAwardTaskDao
}

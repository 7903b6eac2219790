package app.reward

// The reward dialogs' base: the binding dialog base with the reward listener.
typealias BaseBindingFragment<VB> = RewardBindingBase<VB>

typealias BaseBindingDialogFragment<VB> = RewardBindingBase<VB>

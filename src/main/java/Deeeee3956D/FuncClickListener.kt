/*
 * Callback that receives the alias of a function row tapped in FuncAdapter.
 */
package Deeeee3956D

interface FuncClickListener {

  fun onFuncClick(funcAlias: String)
}

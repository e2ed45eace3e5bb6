/*
 * Callbacks for when an action mode is created and destroyed.
 */
package evmevo.core.ui.actionmode

interface ActionModeListener {

  fun onCreateActionMode()

  fun onDestroyActionMode()

}

/*
 * Builds legacy menu JSON: a Title plus a Processes list wrapping each ApplicationModel as a
 * LegacyProcessModel.
 */
package evmevo.core.model

import com.google.gson.annotations.SerializedName

@Deprecated("Used on legacy projects")
data class LegacyMenuModel(
    @SerializedName("Title") var title: String
) {
    /**
     * Declared in the body, so equals and hashCode compare only title.
     */
    @SerializedName("Processes")
    var processes: ArrayList<LegacyProcessModel> = ArrayList()

    companion object {
        fun build(title: String, theProcesses: List<ApplicationModel>): LegacyMenuModel {
            val model = LegacyMenuModel(title)

            for (applicationModel in theProcesses) {
                model.processes.add(LegacyProcessModel(applicationModel))
            }

            return model
        }
    }
}

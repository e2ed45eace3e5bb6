/*
 * Three equipment types, parsed from a name or an index; unmatched input always falls back to GDI.
 */
package evmevo.core.model

enum class EquipmentType {
    SIMPLES,
    GDD,
    GDI;

    companion object {
        /**
         * Case-sensitive: "gdd" or "Gdd" yields GDI, not GDD.
         */
        fun fromValue(value: String): EquipmentType {
            return when (value) {
                SIMPLES.name -> SIMPLES
                GDD.name -> GDD
                else -> GDI
            }
        }

        fun fromValue(value: Int): EquipmentType {
            return when (value) {
                0 -> SIMPLES
                1 -> GDD
                else -> GDI
            }
        }
    }
}

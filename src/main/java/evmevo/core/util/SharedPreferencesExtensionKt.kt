@file:JvmName("SharedPreferencesExtensionKt")

package evmevo.core.util

import android.content.SharedPreferences

/**
 * Realiza todas as alterações em um único bloco de execução, antes de realizar o apply.
 * O apply é realizado dentro de um bloco finally, isso garante que tudo que ocorrer dentro do bloco
 * seja realizado antes do apply, garantindo a aplicação das alterações mesmo que alguma exception
 * ocorra durante a execução do bloco.
 */
inline fun SharedPreferences.executeChanges(body: SharedPreferences.Editor.() -> Unit) {
    // An exception from body still propagates after apply. Only the edits made before it are
    // saved.
    edit().apply {
        try {
            body.invoke(this)
        } finally {
            apply()
        }
    }
}

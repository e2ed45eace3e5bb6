package evmevo.core.util

import android.content.Context

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Ferramenta com funções uteis relativas entrada e saida de informações.
 */
object IOUtils {
    /**
     * Lê o arquivo local e retorna todo o conteudo em uma unica String.
     *
     * @param context Contexto para recuperar a Instancia do Resources para gerar a Stream do arquivo.
     * @param rawFileId Id do arquivo na pasta raw.
     *
     * @return Todo o Conteudo do arquivo em String.
     */
    @Throws(IOException::class)
    fun readFileContentAsString(context: Context, rawFileId: Int): String {
        val reader = BufferedReader(InputStreamReader(context.resources.openRawResource(rawFileId), "UTF-8"))
        val b = StringBuilder()

        // forEachLine drops line terminators and closes the reader, so lines are joined with no
        // separator. For example, "a\nb" becomes "ab".
        reader.forEachLine {
            b.append(it)
        }

        return b.toString()
    }
}

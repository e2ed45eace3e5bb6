/*
 * Validates, converts and adds days to date strings in two fixed patterns, dd/MM/yy and
 * dd/MM/yyyy. Both converters first call validateDate with their source pattern and throw
 * InvalidParameterException if it fails. somaData and ehDataFutura parse the two-digit form
 * directly, so a ParseException reaches the caller.
 */
package evmevo.utils

import java.security.InvalidParameterException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

open class DateUtils {
    private val DAYMONTHYEAR = "dd/MM/yy"
    private val DAYMONTHYEAR2 = "dd/MM/yyyy"

    @Throws(InvalidParameterException::class)
    fun converterAnoMilharParaMilhar(dataDigitada: String): String {

        // Only strings that are exactly eight characters and strictly valid pass; then "20" is
        // prepended to the year, so "05/03/24" becomes "05/03/2024".
        if (!validateDate(dataDigitada, DAYMONTHYEAR))
            throw InvalidParameterException("Data para ser convertida inválida!")

        val list = dataDigitada.split("/").toMutableList()
        list[2] = "20" + list[2]

        return list.joinToString("/")
    }

    fun validateDate(dateToValidate: String?, pattern: String): Boolean {

         // The length must equal the pattern's, so "5/3/24" fails against dd/MM/yy; null also
         // returns false.
         if (dateToValidate != null && dateToValidate.length == pattern.length) {

            val sdf = SimpleDateFormat(pattern)
            // Strict parsing rejects out-of-range fields such as 31/02 instead of rolling them
            // over.
            sdf.isLenient = false

            try {
                sdf.parse(dateToValidate)

            } catch (e: ParseException) {
                return false
            }

            return true
        }

        return false
    }

    @Throws(InvalidParameterException::class, ParseException::class)
    fun converterAnoMilharParaDecimal(dataDigitada: String?): String {

        if (!validateDate(dataDigitada, DAYMONTHYEAR2))
            throw InvalidParameterException("Data para ser convertida inválida!")

        val sdf = SimpleDateFormat(DAYMONTHYEAR2)
        sdf.isLenient = false

        val date = sdf.parse(dataDigitada)
        // The same parsed date is written with a two-digit year, so "05/03/2024" returns
        // "05/03/24".
        sdf.applyPattern(DAYMONTHYEAR)

        return sdf.format(date)
    }

    @Throws(ParseException::class)
    fun converterStringParaDate(dataDigitada: String): Date {
        return SimpleDateFormat(DAYMONTHYEAR2).parse(dataDigitada)
    }

    @Throws(ParseException::class)
    fun somaData(data: String, vidaUtil: Int): String {
        val dataEntrada = SimpleDateFormat(DAYMONTHYEAR).parse(data)

        val cal = Calendar.getInstance()
        try {
            cal.time = dataEntrada
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Calendar rollover applies: "28/02/24" plus 2 gives "01/03/24", and a negative count
        // moves backwards.
        cal.add(Calendar.DATE, vidaUtil)
        return SimpleDateFormat(DAYMONTHYEAR).format(cal.time)

    }


    @Throws(ParseException::class)
    fun ehDataFutura(data: String): Boolean {
        val dataEntrada = SimpleDateFormat(DAYMONTHYEAR).parse(data)

        val vencValidade = Calendar.getInstance()
        val dataAtual = Calendar.getInstance()
        try {
            vencValidade.time = dataEntrada
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // The parsed date is at midnight, so today's date counts as not in the future.
        return vencValidade.after(dataAtual)
    }
}

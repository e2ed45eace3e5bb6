package evmevo.core.util

import java.security.InvalidParameterException
import java.sql.Timestamp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Ferramenta com funções uteis relativas ao cálendário.
 */
object CalendarUtils {
    /**
     * Faz conversão de String para Calendar.
     *
     * @param stringDate String de Data, deve ser compativel com o padrão onde irá ser convertido.
     * @param datePattern Padrão para realizar conversão.
     *
     * @return Se possivel retorna convertido, caso contrario retorna nulo.
     */
    fun convertStringToCalendar(stringDate: String?, datePattern: String): Calendar? {
        if (stringDate == null) return null

        val calendar = GregorianCalendar()

        // The Timestamp format (yyyy-mm-dd hh:mm:ss[.fffffffff]) is tried first. datePattern is
        // used only when that fails.
        try {
            calendar.time = Timestamp.valueOf(stringDate)
        } catch (e: Exception) {
            // Lenient by default, so out-of-range fields roll over instead of failing. An invalid
            // datePattern throws IllegalArgumentException, which is not caught here.
            val sdf = SimpleDateFormat(datePattern)

            try {
                calendar.time = sdf.parse(stringDate)
            } catch (e: ParseException) {
                return null
            }

        }

        return calendar
    }

    /**
     * Faz conversão de Calendar para String.
     *
     * @param calendar Calendário para conversão.
     * @param datePattern Padrão para conversão.
     *
     * @return Data convertida em String.
     */
    fun convertCalendarToString(calendar: Calendar, datePattern: String): String {
        val sdf = SimpleDateFormat(datePattern)

        return sdf.format(calendar.time)
    }

    /**
     * Adiciona dias e retorna uma data resultante.
     *
     * @param days Dias que deseja adicionar.
     * @param date Data em que deseja adicionar os dias.
     *
     * @return Data resultante com os dias adicionados.
     */
    fun addDaysToDate(days: Int, date: Calendar): Calendar {
        // Mutates and returns the same Calendar instance that was passed in.
        date.add(Calendar.DATE, days)
        return date
    }

    /**
     * Verifica se a data passada é valida para o padrão definido.
     *
     * @param dateToValidate Data em string para verificação.
     * @param pattern Padrão na qual aplicala verificação.
     *
     * @return True é Data valida, False é Data inválida.
     */
    fun isDateValid(dateToValidate: String?, pattern: String): Boolean {
        // The length check rejects short forms such as 1/2/20 for dd/MM/yy, which parse would
        // otherwise accept.
        if (dateToValidate == null || dateToValidate.length != pattern.length) return false

        val sdf = SimpleDateFormat(pattern)
        // Non-lenient, so 31/02/20 fails instead of rolling into March.
        sdf.isLenient = false

        try {
            sdf.parse(dateToValidate)
        } catch (e: ParseException) {
            return false
        }

        return true
    }

    /**
     * Faz a conversão de ano de formato decimal para formato milhar. (2 digitos para 4 digitos, dd/MM/yy para dd/MM/yyyy)
     *
     * @param date Data em String para conversão.
     *
     * @return Data convertida para formato dd/MM/yyyy.
     */
    @Throws(InvalidParameterException::class)
    fun convertDecimalToMilharYear(date: String): String {
        if (!isDateValid(date, "dd/MM/yy"))
            throw InvalidParameterException("Data para ser convertida inválida!")

        val dateArray = date.split("/").toMutableList()
        // Always prefixes the century 20, so 05/03/19 becomes 05/03/2019. A year before 2000 can
        // never result.
        dateArray[2] = "20" + dateArray[2]

        return dateArray.joinToString("/")
    }

    /**
     * Faz a conversão de ano de formato milhar para formato decimal. (4 digitos para 2 digitos, dd/MM/yyyy para dd/MM/yy)
     *
     * @param date Data em String para conversão.
     *
     * @return Data convertida para formato dd/MM/yy.
     */
    @Throws(InvalidParameterException::class, ParseException::class)
    fun convertMilharToDecimalYear(date: String?): String {
        if (!isDateValid(date, "dd/MM/yyyy"))
            throw InvalidParameterException("Data para ser convertida inválida!")

        val sdf = SimpleDateFormat("dd/MM/yyyy")
        sdf.isLenient = false

        // Cannot be null here, because isDateValid returns false for null.
        val convertedDate = sdf.parse(date)
        sdf.applyPattern("dd/MM/yy")

        return sdf.format(convertedDate)
    }
}

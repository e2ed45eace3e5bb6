/*
 * Holds one session in memory; it stays null until assigned.
 */
package evmevo.core.base

import evmevo.core.model.SessionModel

class SessionManager {
    var session: SessionModel? = null
}

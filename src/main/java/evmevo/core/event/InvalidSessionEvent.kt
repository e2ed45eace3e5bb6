package evmevo.core.event

/**
 * Classe para sinalizar o evento de acesso não autorizado. É enviada ao EventBus singleton
 * quando uma requisição retorna o status 401.
 */
class InvalidSessionEvent

package evmevo.core.event

/**
 * Classe utilizada para criar um evento customizado do tipo OnViewPagerChangedEvent, informando
 * o índice da página selecionada na ViewPager.
 */
data class OnViewPagerChangedEvent(val pageIndex: Int)

package evmevo.wms.ambev.models;

/**
 * Interface para declaração de Selecão
 *
 */
public interface ISelectable {

    /**
     * Retorna um valor indicando se o elemento foi selecionado
     * @return True para Selecionado, False caso não esteja.
     */
    boolean isSelected();

    /**
     * Seleciona ou não a entidade
     * @param _isSelected O valor que será definido para a propriedade de Seleção
     */
    void setSelected(boolean _isSelected);

}

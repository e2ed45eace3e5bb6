/*
 * Mutable pallet record with its description, id, status, closed flag, items, three quantity
 * counts and bay description. Every field has a plain getter and setter. atualizarCaracteristicas
 * sets the status and the three counts in a single step.
 */
package evmevo.wms.ambev.fechar.carga.t2p.entidades;

import java.util.List;

public class Palete {
    private String descricaoPalete;
    private String idPalete;
    /**
     * May be null, for example when StatusPalete.doValor gets an unknown value.
     */
    private StatusPalete statusPalete;
    /**
     * Kept apart from statusPalete; nothing here keeps the two in step.
     */
    private boolean paleteFechado;
    /**
     * Null until set. The getter returns this same list, so changes made through it change the
     * pallet.
     */
    private List<Item> itens;
    private int quantidadeChapatex;
    private int quantidadePBR1;
    private int quantidadePBR2;
    private String descricaoBaia;

    public String getDescricaoPalete() {
        return descricaoPalete;
    }

    public void setDescricaoPalete(String descricaoPalete) {
        this.descricaoPalete = descricaoPalete;
    }

    public boolean isPaleteFechado() {
        return paleteFechado;
    }

    public void setPaleteFechado(boolean paleteFechado) {
        this.paleteFechado = paleteFechado;
    }

    public String getDescricaoBaia() {
        return descricaoBaia;
    }

    public void setDescricaoBaia(String descricaoBaia) {
        this.descricaoBaia = descricaoBaia;
    }

    public String getIdPalete() {
        return idPalete;
    }

    public void setIdPalete(String idPalete) {
        this.idPalete = idPalete;
    }

    public StatusPalete getStatusPalete() {
        return statusPalete;
    }

    public void setStatusPalete(StatusPalete statusPalete) {
        this.statusPalete = statusPalete;
    }

    public List<Item> getItens() {
        return itens;
    }

    public void setItens(List<Item> itens) {
        this.itens = itens;
    }

    public int getQuantidadeChapatex() {
        return quantidadeChapatex;
    }

    public void setQuantidadeChapatex(int quantidadeChapatex) {
        this.quantidadeChapatex = quantidadeChapatex;
    }

    public int getQuantidadePBR1() {
        return quantidadePBR1;
    }

    public void setQuantidadePBR1(int quantidadePBR1) {
        this.quantidadePBR1 = quantidadePBR1;
    }

    public int getQuantidadePBR2() {
        return quantidadePBR2;
    }

    public void setQuantidadePBR2(int quantidadePBR2) {
        this.quantidadePBR2 = quantidadePBR2;
    }

    /**
     * Overwrites the status and the three counts and leaves every other field unchanged. For
     * example, CONFERIDO with counts (3, 1, 0) sets quantidadeChapatex 3, quantidadePBR1 1 and
     * quantidadePBR2 0. The second argument must be non-null, while status is stored as given,
     * even if null.
     */
    public void atualizarCaracteristicas(StatusPalete status, CaracteristicasPalete caracteristicasPalete) {
        statusPalete = status;
        quantidadeChapatex = caracteristicasPalete.getChapatex();
        quantidadePBR1 = caracteristicasPalete.getPbr1();
        quantidadePBR2 = caracteristicasPalete.getPbr2();
    }
}

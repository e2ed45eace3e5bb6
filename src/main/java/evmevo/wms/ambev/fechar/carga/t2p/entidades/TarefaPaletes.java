/*
 * Mutable bundle of a task id, its pallets and four seal values. It is a flat, settable
 * counterpart of Lacres. The pallet list and id start as null and the seals as 0.
 */
package evmevo.wms.ambev.fechar.carga.t2p.entidades;

import java.util.List;

public class TarefaPaletes {
    /**
     * The getter returns this stored list itself, so changes made through it change this object.
     */
    private List<Palete> paletes;

    private String idTarefa;

    /**
     * Each seal stays 0 until its setter is called, so 0 cannot be told apart from a seal that was
     * never set.
     */
    private int lacre1;
    private int lacre2;
    private int lacre3;
    private int lacre4;

    public String getIdTarefa() {
        return idTarefa;
    }

    public void setIdTarefa(String idTarefa) {
        this.idTarefa = idTarefa;
    }

    public List<Palete> getPaletes() {
        return paletes;
    }

    public void setPaletes(List<Palete> paletes) {
        this.paletes = paletes;
    }

    public int getLacre1() {
        return lacre1;
    }

    public void setLacre1(int lacre1) {
        this.lacre1 = lacre1;
    }

    public int getLacre2() {
        return lacre2;
    }

    public void setLacre2(int lacre2) {
        this.lacre2 = lacre2;
    }

    public int getLacre3() {
        return lacre3;
    }

    public void setLacre3(int lacre3) {
        this.lacre3 = lacre3;
    }

    public int getLacre4() {
        return lacre4;
    }

    public void setLacre4(int lacre4) {
        this.lacre4 = lacre4;
    }
}

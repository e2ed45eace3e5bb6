/*
 * Mutable holder of three pallet counts, chapatex, pbr1 and pbr2. Palete.atualizarCaracteristicas
 * copies these counts into its quantity fields; the no-argument constructor leaves all three at
 * zero.
 */
package evmevo.wms.ambev.fechar.carga.t2p.entidades;

public class CaracteristicasPalete {
    private int chapatex;
    private int pbr1;
    private int pbr2;

    public CaracteristicasPalete(){
    }

    public int getChapatex() {
        return chapatex;
    }

    public void setChapatex(int chapatex) {
        this.chapatex = chapatex;
    }

    public int getPbr1() {
        return pbr1;
    }

    public void setPbr1(int pbr1) {
        this.pbr1 = pbr1;
    }

    public int getPbr2() {
        return pbr2;
    }

    public void setPbr2(int pbr2) {
        this.pbr2 = pbr2;
    }

    public CaracteristicasPalete(int chapatex, int pbr1, int pbr2) {
        this.chapatex = chapatex;
        this.pbr1 = pbr1;
        this.pbr2 = pbr2;
    }
}

/*
 * Pallet-screen rules for the current task: it totals the three pallet counts, reports whether any
 * pallet is still unchecked, and reports whether at least one seal is set. The totals are pushed
 * to the view through a callback. The two checks return booleans that the view combines to decide
 * whether confirmation is allowed.
 */
package evmevo.wms.ambev.fechar.carga.t2p.palete;

import evmevo.mvp.Presenter;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioGeral;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Palete;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.StatusPalete;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.TarefaPaletes;

import java.util.List;

public class EscolherPaletePresenter extends Presenter {
    private EscolherPaleteView view;

    public EscolherPaletePresenter(RepositorioRede repositorio, EscolherPaleteView view) {
        super(repositorio);
        this.view = view;
    }

    public void calcularTotalCaracteristicasPalete(){
        int chapatex = 0;
        int pbr1 = 0;
        int pbr2 = 0;

        // Example: pallets with counts (2,1,0) and (3,0,4) give chapatex 5, pbr1 1 and pbr2 4. An
        // empty list sends three zeros.
        for (Palete palete : RepositorioGeral.instance().tarefaPaletesAtual().getPaletes()) {
            chapatex += palete.getQuantidadeChapatex();
            pbr1 += palete.getQuantidadePBR1();
            pbr2 += palete.getQuantidadePBR2();
        }
        view.emCaracteristicasPaleteCalculadas(chapatex, pbr1, pbr2);
    }

    public boolean faltaConferirPaletes(List<Palete> items) {
        for (Palete palete: items){
            // Returns on the first DISPONIVEL pallet. An empty list returns false.
            if (palete.getStatusPalete().equals(StatusPalete.DISPONIVEL)) return true;
        }

        return false;
    }

    public boolean faltaInserirLacres() {
        TarefaPaletes tarefaPaletes = RepositorioGeral.instance().tarefaPaletesAtual();
        int quantidadeLacres = 0;

        // A seal value of 0 counts as not entered.
        if (!(tarefaPaletes.getLacre1() == 0)) quantidadeLacres++;
        if (!(tarefaPaletes.getLacre2() == 0)) quantidadeLacres++;
        if (!(tarefaPaletes.getLacre3() == 0)) quantidadeLacres++;
        if (!(tarefaPaletes.getLacre4() == 0)) quantidadeLacres++;

        // Returns true only when all four seals are 0. Example: lacre1 0 and lacre2 12 give a
        // count of 1, so it returns false.
        return quantidadeLacres < 1;
    }

    @Override
    public void detachViews() {
        view = null;
    }


}

/*
 * Narrower scale contract with only the last-weight request and listener detaching, plus its own
 * Unidade enum matching Balanca.Unidade.
 */
package evmevo.wms.balanca;

public interface Balanca2 {

    Balanca2 solicitarUltimoPeso(AcoesParaUltimoPeso acoes);

    void detachViews();

    enum Unidade {
        Quilo("Kg");

        private final String abreviacao;

        Unidade(String abreviacao) {
            this.abreviacao = abreviacao;
        }

        @Override
        public String toString() {
            return abreviacao;
        }
    }

}

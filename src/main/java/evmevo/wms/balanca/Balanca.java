/*
 * Fluent scale-client contract: operations report through listener interfaces and return the same
 * Balanca for chaining, and Unidade prints as its abbreviation.
 */
package evmevo.wms.balanca;

public interface Balanca {

    Balanca conectar(String endereco, int porta, AcoesDeConexaoComABalanca acoes);

    Balanca desconectar(AcoesDeDesconexaoComABalanca acoes);

    void desconectarImediatamente();

    Balanca solicitarUltimoPeso(AcoesParaUltimoPeso acoes);

    Balanca usarMock(boolean usarMock);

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

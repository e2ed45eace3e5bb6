/*
 * Reason categories, each pairing a numeric code with a name string returned by nome(); converter
 * and paraInteiro translate between codes and constants.
 */
package evmevo.entities;

public enum TiposDeMotivos {
    BLOQUEIO                (0, "Blocked"),
    INSPECAO            (1, "Inspection"),
    LIBERACAO           (2, "Release"),
    DESCARTE            (3, "Discard"),
    NAO_CONFORMIDADE    (4, "NonCompliance"),
    SAIDA               (5, "Exit"),
    SEM_IPS             (6, "NonIPS"),
    AJUSTE_DE_ESTOQUE   (7, "AdjustStock"),
    ENDERECO_VAZIO      (8, "EmptyLocation"),
    ENDERECO_CHEIO      (9, "FullLocation"),
    MONTAGEM_DE_PALETE  (10, "PalletMounting");

    private int codigo;
    private String nome;

    TiposDeMotivos(int codigo, String nome) {
        this.codigo = codigo;
        this.nome = nome;
    }

    public String nome() {
        return nome;
    }

    /**
     * Codes 0 to 9 map one-to-one; 10 and every unknown code, negatives included, give
     * MONTAGEM_DE_PALETE.
     */
    public static TiposDeMotivos converter(int codigo) {
        switch (codigo) {
            case 0:
                return BLOQUEIO;
            case 1:
                return INSPECAO;
            case 2:
                return LIBERACAO;
            case 3:
                return DESCARTE;
            case 4:
                return NAO_CONFORMIDADE;
            case 5:
                return SAIDA;
            case 6:
                return SEM_IPS;
            case 7:
                return AJUSTE_DE_ESTOQUE;
            case 8:
                return ENDERECO_VAZIO;
            case 9:
                return ENDERECO_CHEIO;
            case 10:
            default:
                return MONTAGEM_DE_PALETE;
        }
    }

    /**
     * Returns the ordinal, which matches codigo only because constants are declared in code order
     * 0 to 10; reordering or inserting a constant would break round trips through converter.
     */
    public int paraInteiro() {
        return this.ordinal();
    }
}

package evmevo.wms.ambev.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum WorkName {
    /** Ressuprimento */
    Replenishment,
    /** Carga */
    Loading,
    /** Movimentação */
    Move,
    /** Conferência */
    Conference,
    /** Armazenagem */
    Storage,
    /**Descarga*/
    Unload,
    /**Manobra*/
    Maneuver,
    /**Reversão de Separação*/
    PickingReversal,
    /**Devolução*/
    RouteReturn,
    /**Conferente*/
    StockRevision,
    /**Ajuste de Estoque*/
    StockAdjust,
    /**É um item de menu**/
    RotateCheck,
    /** Ajuste físico */
    PhysicalAdjust,
    /** Cubagem */
    BulkPicking,
    /** Fechar Carga */
    CloseLoading,
    /** Conferencia de descarga */
    Checkout,

    Puller,
    /** Recebimento de NFE */
    Receipt,
    Manager,
    /** Descarga bipada */
    Unloading,
    /** Ajuste físico */
    AjusteFisico;

    /**
     * Every constant uses the no-argument constructor, so this is always null and toValue returns
     * the constant's name.
     */
    private final String name;

    WorkName(String name) {
        this.name = name;
    }

    WorkName() {
        this.name = null;
    }

    @JsonCreator
    public static WorkName forValue(String value) {
        return WorkName.valueOf(value);
    }

    @JsonValue
    public String toValue() {
        return name != null ? this.name : this.name();
    }

    /**
     * @return <code>str/toValue()</code>.
     */

    public String prefix(String str) {
        // For example, Loading.prefix("api") gives "api/Loading".
        return str + "/" + this.toValue();
    }

    /**
     * @return <code>toValue()/str</code>.
     */
    public String postfix(String str) {
        return this.toValue() + "/" + str;
    }

    /**
     * @return <code>toValue()/str.toValue()</code>.
     */
    public String postfix(WorkName str) {
        // For example, Loading.postfix(Checkout) gives "Loading/Checkout".
        return this.toValue() + "/" + str.toValue();
    }

}

// Example of the legacy WMS framework (evmevo.wms): the Application of an app built on it, which
// builds the DI component (DaggerBaseComponent) that its processes and repositories use.
package wms;

import evmevo.wms.architecture.base.BaseMultiDexApplication;
import evmevo.wms.architecture.injection.DaggerBaseComponent;

public class AplicacaoExemplo extends BaseMultiDexApplication {

    @Override
    public void initializeInjector() {
        setBaseComponent(DaggerBaseComponent.create());
    }
}

/*
 * Application base that runs the subclass's injector setup right after the platform's onCreate,
 * and keeps a BaseComponent that the rest of the app can read.
 */
package evmevo.wms.architecture.base;

import androidx.multidex.MultiDexApplication;

import evmevo.wms.architecture.injection.BaseComponent;

public abstract class BaseMultiDexApplication extends MultiDexApplication {

    private BaseComponent baseComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate runs first so the platform's application setup is complete before
        // injection begins.
        initializeInjector();
    }

    /**
     * Returns null until setBaseComponent has stored a component.
     */
    public BaseComponent getBaseComponent() {
        return baseComponent;
    }

    public void setBaseComponent(BaseComponent _baseComponent) {
        baseComponent = _baseComponent;
    }

    public abstract void initializeInjector();
}

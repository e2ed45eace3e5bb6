package evmevo.widget;

import android.content.Context;

/**
 * Subclass whose only setup is copying the given context into the injected context field.
 */
public final class MotivoAdapter_ extends MotivoAdapter {
    private Context parentContext0;
    private Object rootFragment0;

    private MotivoAdapter_(Context context) {
        parentContext0 = context;
        init0();
    }

    private MotivoAdapter_(Context context, Object object) {
        parentContext0 = context;
        rootFragment0 = object;
        init0();
    }

    /**
     * Creates a new adapter on each call; no instance is shared.
     */
    public static MotivoAdapter_ getInstance_(Context context) {
        return new MotivoAdapter_(context);
    }

    public static MotivoAdapter_ getInstance_(Context context, Object object) {
        return new MotivoAdapter_(context, object);
    }

    private void init0() {
        context = parentContext0;
    }

    /**
     * Points the adapter at a new context, for example after the hosting screen is recreated.
     */
    public void rebind(Context context) {
        parentContext0 = context;
        init0();
    }
}

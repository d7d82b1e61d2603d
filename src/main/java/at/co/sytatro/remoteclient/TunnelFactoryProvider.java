package at.co.sytatro.remoteclient;

import b.a.c;

class TunnelFactoryProvider implements c {
    @b.a.a_2
    private com.b.a.m settings;
    final AppModule module;
    private com.b.a.b_2 factory;

    TunnelFactoryProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Object b() {
        return getFactory();
    }

    /**
     * Built once from the injected settings and reused on every later request.
     */
    public com.b.a.b_2 getFactory() {
        if (factory == null) {
            factory = new com.b.a.b_2(settings);
        }
        return factory;
    }
}

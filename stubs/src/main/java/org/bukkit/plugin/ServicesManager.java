// Stand-in for Paper's ServicesManager: one provider a service.
package org.bukkit.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServicesManager {
    public final Map<Class<?>, Object> providers = new ConcurrentHashMap<>();

    public <T> void register(Class<T> service, T provider) {
        // Replaces any earlier provider, where Bukkit keeps them all, ranked by priority.
        providers.put(service, provider);
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        T provider = service.cast(providers.get(service));
        return provider == null ? null : new RegisteredServiceProvider<>(provider);
    }
}

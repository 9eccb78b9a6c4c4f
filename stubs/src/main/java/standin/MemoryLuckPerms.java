// Stand-in for the LuckPerms plug-in: proxies answer the real API's calls, keeping users' nodes in memory.
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeBuilder;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.ScopedNode;

/**
 * Handles only the LuckPerms calls listed below, throwing UnsupportedOperationException for other
 * non-default methods; users load from and save to only this in-memory map.
 */
public final class MemoryLuckPerms {
    public final Map<UUID, List<Node>> nodes = new ConcurrentHashMap<>();

    public MemoryLuckPerms() throws ReflectiveOperationException {
        Method register = LuckPermsProvider.class.getDeclaredMethod("register", LuckPerms.class);
        register.setAccessible(true);
        register.invoke(null, proxy(null, LuckPerms.class, UserManager.class, NodeBuilderRegistry.class));
    }

    /** state: a user's UUID, or a node's {key, expiry in unix seconds}; a node is its own builder. */
    private Object proxy(Object[] state, Class<?>... types) {
        return Proxy.newProxyInstance(LuckPerms.class.getClassLoader(), types, (p, m, a) -> m.isDefault()
                ? InvocationHandler.invokeDefault(p, m, a) : switch (m.getName()) {
                    case "getUserManager", "getNodeBuilderRegistry", "data", "build" -> p;
                    case "loadUser" -> CompletableFuture.completedFuture(proxy(new Object[] {a[0]}, User.class, NodeMap.class));
                    case "saveUser" -> CompletableFuture.completedFuture(null);
                    case "forKey" -> proxy(new Object[] {a[0], 0L}, NodeBuilder.class, ScopedNode.class);
                    case "expiry" -> {
                        state[1] = a[0];
                        yield p;
                    }
                    case "getKey" -> state[0];
                    // Unlike LuckPerms, which gives null for a permanent node, a node built
                    // without expiry gives the epoch instant here.
                    case "getExpiry" -> Instant.ofEpochSecond((Long) state[1]);
                    case "add" -> {
                        Node node = (Node) a[0];
                        nodes.computeIfAbsent((UUID) state[0], k -> new CopyOnWriteArrayList<>()).add(node);
                        System.out.println("[LuckPerms] " + state[0] + " + " + node.getKey() + " until " + node.getExpiry());
                        yield DataMutateResult.SUCCESS;
                    }
                    default -> throw new UnsupportedOperationException(m.getName());
                });
    }
}

/*
 * Boots Mixin with this class as its service and property store, then registers it with a Byte
 * Buddy agent. From then on, classes the test loader defines outside jars pass through Mixin's
 * transformer. boot() loads each compiled class outside the mixin package and constructs the @Mod
 * class whose id matches mods.toml. It throws if any mixin-package class shows no applied mixins
 * or any transform threw. The first successful instance is kept and returned by later calls.
 */
package host;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.neoforged.fml.common.Mod;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

/**
 * Stand-in for the NeoForge loader: the real Mixin library applies the mod's mixin config to every
 * class loaded after boot(), which constructs the @Mod class and fails unless every mixin applied.
 * It is also Mixin's service and global properties, and the agent's class transformer.
 */
public class StandInHost extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService, ClassFileTransformer {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final ClassLoader LOADER = StandInHost.class.getClassLoader();
    private static final List<String> FAILURES = new CopyOnWriteArrayList<>();
    private static IMixinTransformer transformer;
    private static Object mod;
    private final Map<IPropertyKey, Object> properties = new HashMap<>();
    private IConsumer<Phase> phaseConsumer;

    private record Key(String name) implements IPropertyKey {
    }

    public static void main(String[] args) throws Exception {
        boot();
    }

    // Boots once; later calls return the same mod instance.
    public static synchronized Object boot() throws Exception {
        if (mod != null) {
            return mod;
        }
        Path root = Path.of(LOADER.getResource(MODS_TOML).toURI()).getParent().getParent();
        String toml = Files.readString(root.resolve(MODS_TOML));
        MixinBootstrap.init();
        Mixins.addConfiguration(tomlValue(toml, "config"));
        String mixinPackage = Mixins.getConfigs().iterator().next().getConfig().getMixinPackage();
        // As in single-player, so the client mixins apply too.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StandInHost service = (StandInHost) MixinService.getService();
        service.phaseConsumer.accept(Phase.DEFAULT);
        transformer = service.getInternal(IMixinTransformerFactory.class).createTransformer();
        ByteBuddyAgent.install().addTransformer(service);

        // Every class beside the mod's metadata is loaded, which loads the mixin targets, and its
        // @Mod found; Mixin allows no class of the mixin package to load, and holds only mixins there.
        String modId = tomlValue(toml, "modId");
        Class<?> modClass = null;
        List<String> missing = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                if (name.startsWith(mixinPackage)) {
                    missing.add(name);
                    continue;
                }
                Class<?> type = Class.forName(name, false, LOADER);
                Mod annotation = type.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(modId)) {
                    modClass = type;
                }
            }
        }
        // Only a public no-argument constructor is used, whereas NeoForge can also pass
        // constructor arguments such as the mod's event bus.
        Object instance = Objects.requireNonNull(modClass, modId).getConstructor().newInstance();
        missing.removeIf(mixin -> !ClassInfo.forName(mixin).getAppliedMixins().isEmpty());
        missing.addAll(FAILURES);
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Mixins not applied: " + missing);
        }
        mod = instance;
        return instance;
    }

    /**
     * Takes the first quoted value of the key anywhere in the file with a regex rather than a TOML
     * parse, so tables are ignored.
     */
    private static String tomlValue(String toml, String key) {
        return Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]+)\"").matcher(toml).results().findFirst()
                .orElseThrow().group(1);
    }

    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        // Libraries, some of which Mixin loads while it transforms, load unchanged.
        if (loader != LOADER || redefined != null || name == null
                || domain.getCodeSource().getLocation().getPath().endsWith(".jar")) {
            return null;
        }
        try {
            return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
        } catch (Throwable e) {
            // The JVM would swallow this and load the class unmixed.
            FAILURES.add(name + ": " + e);
            return null;
        }
    }

    public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        this.phaseConsumer = phaseConsumer;
    }

    public String getName() {
        return "StandInHost";
    }

    public boolean isValid() {
        return true;
    }

    protected ILogger createLogger(String name) {
        return new LoggerAdapterConsole(name);
    }

    public IClassProvider getClassProvider() {
        return this;
    }

    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    public IClassTracker getClassTracker() {
        return null;
    }

    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    public InputStream getResourceAsStream(String name) {
        return LOADER.getResourceAsStream(name);
    }

    public URL[] getClassPath() {
        return new URL[0];
    }

    public Class<?> findClass(String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, LOADER);
    }

    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }

    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    public <T> T getProperty(IPropertyKey key) {
        return getProperty(key, null);
    }

    public void setProperty(IPropertyKey key, Object value) {
        properties.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        return (T) properties.getOrDefault(key, defaultValue);
    }

    public String getPropertyString(IPropertyKey key, String defaultValue) {
        return Objects.toString(properties.get(key), defaultValue);
    }
}

/*
 * Forge DummyModContainer standing for the mod itself: it takes metadata from
 * ModHelper.loadMetadata, verifies its jar in the constructor and serves as its own mod object.
 * When FML hands it an event bus it installs its own exception handler and subscribes itself.
 * Pre-init then instantiates miteren.RenderEventHandler, while server start and id mapping both
 * run ModHelper.initEventHandlers. The source file comes from the code location of the launch Main
 * class, and the signing certificate from this class's code source.
 */
package miteren;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import miteren.launch.Main;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.LoadController;
import net.minecraftforge.fml.common.event.FMLModIdMappingEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.relauncher.Side;

public class MiteRenModContainer extends DummyModContainer {
    private static boolean assertionsDisabled;
    
    public Set getRequirements() {
        return this.getMetadata().requiredMods;
    }
    
    public boolean registerBus(final EventBus eventBus, final LoadController loadController) {
        Field field;
        // The field is looked up reflectively under its older and its newer Guava name and may be
        // absent. In that case the bus keeps its own handler.
        if((field = BytecodeUtil.getField(EventBus.class, "subscriberExceptionHandler", false)) != null
                || (field = BytecodeUtil.getField(EventBus.class, "exceptionHandler", false)) != null) {
            // The handler replaces the bus's own before this container subscribes, and it serves
            // every subscriber on that bus.
            BytecodeUtil.setField(field, eventBus, new EventBusExceptionHandler());
        }
        eventBus.register((Object)this);
        // True tells FML this container is active.
        return true;
    }
    
    public List getDependencies() {
        return this.getMetadata().dependencies;
    }
    
    @Subscribe
    public void onPreInit(final FMLPreInitializationEvent fmlPreInitializationEvent) {
        PluginLoader.checkCoreLoaded();
        // Checked only with assertions enabled: FML's side and BytecodeUtil.isClient must agree.
        if(!MiteRenModContainer.assertionsDisabled && (FMLCommonHandler.instance().getSide() == Side.CLIENT != BytecodeUtil.isClient())) {
            throw new AssertionError();
        }
        try {
            // Both branches load and instantiate the same class and discard the instance, so only
            // its initialisation and constructor take effect; any failure becomes a
            // RuntimeException.
            if(BytecodeUtil.isClient()) {
                Class.forName("miteren.RenderEventHandler").newInstance();
            }
            else {
                Class.forName("miteren.RenderEventHandler").newInstance();
            }
        }
        catch(Exception ex) {
            throw new RuntimeException((Throwable)ex);
        }
    }
    
    @Subscribe
    public void onServerAboutToStart(final FMLServerAboutToStartEvent fmlServerAboutToStartEvent) {
        ModHelper.initEventHandlers();
    }
    
    public boolean matches(final Object o) {
        return o == this;
    }
    
    public File getSource() {
        final Path path;
        // Null when the code location cannot be turned into a path.
        if((path = BytecodeUtil.toPath(BytecodeUtil.getCodeLocation(Main.class))) != null) {
            return path.toFile();
        }
        return null;
    }
    
    @Subscribe
    public void onModIdMapping(final FMLModIdMappingEvent fmlModIdMappingEvent) {
        // Also runs at server start, so it can run more than once per session.
        ModHelper.initEventHandlers();
    }
    
    public Certificate getSigningCertificate() {
        final Certificate[] certificates;
        // A certificate is returned only when exactly one signs the code; unsigned or multiply
        // signed code gives null.
        if((certificates = ((Object)this).getClass().getProtectionDomain().getCodeSource().getCertificates()) != null
                && certificates.length == 1) {
            return certificates[0];
        }
        return null;
    }
    
    public Object getMod() {
        return this;
    }
    
    public MiteRenModContainer() {
        super(ModHelper.loadMetadata());
        ModHelper.verifyJar(this);
    }
    
    static {
        MiteRenModContainer.assertionsDisabled = !MiteRenModContainer.class.desiredAssertionStatus();
    }
}

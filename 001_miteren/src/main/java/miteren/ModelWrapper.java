/*
 * Adapts a model description held in an NbtValue to the Forge IModel interface, handing parsing,
 * texture listing and baking to Constants2 together with the decoder from Globals.threadContext.
 * The location string is passed to those calls and used in log messages.
 */
package miteren;

import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.model.IModelState;

import unnamed.c_1218;
import unnamed.c_2014;
import unnamed.c_2063;
import unnamed.c_2932;

final class ModelWrapper implements IModel {
   private NbtValue data;
   private String location;

   public ModelWrapper(NbtValue data, String location) {
      this.data = data;
      this.location = location;
   }

   @Override
   public final Collection getDependencies() {
      byte[] bytes = this.data.bytes;
      // With no bytes there are no dependencies; otherwise the loop reads at least one name,
      // repositioning before each read, until the buffer is used up.
      if (bytes == null) return Collections.emptyList();

      List dependencies = new ArrayList();
      ByteBuffer wrap = ByteBuffer.wrap(bytes);
      do {
         wrap.position(Constants2.namePosition(wrap));
         String dependency = Constants2.readName(wrap);
         dependencies.add(new c_1218(dependency));
      } while (wrap.hasRemaining());

      return dependencies;
   }

   @Override
   public final Collection getTextures() {
      // Gathered into a set first so each texture name appears once in the returned list.
      Set textures = new ObjectOpenHashSet2();
      try {
         Constants2.collectTextures((PaletteDecoder) Globals.threadContext.get(), this.data, this.location, textures);
      } catch (IOException e) {
         throw new RuntimeException(e);
      }

      if (textures.isEmpty()) return Collections.emptyList();

      List result = new ArrayList(textures.size());
      Iterator iterator = textures.iterator();

      while(iterator.hasNext()) {
         String texture = (String)iterator.next();
         result.add(new c_1218(texture));
      }

      return result;
   }

   @Override
   public final IModel retexture(ImmutableMap textures) {
      // An empty map returns this instance; otherwise edits go to a copy, so the original data is
      // left as it was.
      if(textures.isEmpty()) return this;

      NbtValue copy = new NbtValue(this.data);
      Iterator iterator = textures.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         String key = (String)entry.getKey();
         String value = (String)entry.getValue();
         // Every key with a leading # is logged; it is applied only when its value is empty and
         // the key without # is not also present, so {"#all": ""} alone sets all to the empty
         // string.
         if(key.startsWith("#")) {
            BytecodeUtil.log(LogCategories.model, "Retexturing %s with key %s is a no-op (extra # prefix).", new Object[]{this.location, key});
            if(!value.isEmpty()) {
               continue;
            }
            key = key.substring(1);
            if(textures.containsKey(key)) {
               continue;
            }
         }

         Constants2.putTexture(copy, key, value);
      }

      return ModelHelper2.getModel(copy, this.location);
   }

   public final IModelState getDefaultState() {
      return c_2014.f_6607;
   }

   @Override
   public final c_2932 bake(IModelState state, c_2063 format, Function textureGetter) {
      // The loader's default texture getter is replaced with null before the call.
      if(textureGetter == ModelLoader.defaultTextureGetter()) {
         textureGetter = null;
      }

      try {
         return Constants2.bakeModel((PaletteDecoder) Globals.threadContext.get(), this.data, this.location, textureGetter);
      } catch (IOException e) {
         // Read failures are logged and answered with Globals.sessionHandle instead of being
         // thrown.
         BytecodeUtil.logError(LogCategories.model, "Error processing IModel %s", this.location, e);
         return Globals.sessionHandle;
      }
   }
}

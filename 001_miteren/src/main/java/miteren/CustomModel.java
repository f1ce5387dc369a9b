package miteren;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraftforge.client.model.IModel;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.model.IModelState;

import unnamed.c_1218;
import unnamed.c_2014;
import unnamed.c_2063;
import unnamed.c_2932;
import unnamed.c_682;

/**
 * Model backed by a source buffer and a location string. Baking only goes through the location;
 * textures and dependencies are read from the source.
 */
final class CustomModel implements IModel {

   private ByteBufferHolder source;
   private boolean loaded;
   private String location;

   @Override
   public final c_2932 bake(IModelState state, c_2063 format, Function location) {
     // The loader's default texture getter counts as no getter; any other getter makes bake throw.
     if (location == ModelLoader.defaultTextureGetter()) {
         location = null;
      }
      // The state and format arguments are not used; only the location decides the baked model.
      if (this.loaded && location == null) {
         return Constants2.lookupBakedModel(this.location);
      } else {
         throw new UnsupportedOperationException();
      }
   }

   public final IModelState getDefaultState() {
     return c_2014.f_6607;
   }

   @Override
   public final Collection getTextures() {
      // Names are gathered into a set first, so a texture named twice is listed once.
      Set<String> set = new ObjectOpenHashSet2();
      try {
         Constants2.collectTextures(this.source, this.location, (PaletteDecoder) Globals.threadContext.get(), set);
      } catch (IOException e) {
         // Wrapped because getTextures cannot declare the checked IOException.
         throw new RuntimeException(e);
      }
      if (set.isEmpty()) {
         return Collections.emptyList();
      } else {
         List<c_1218> list = new ArrayList<c_1218>(set.size());
         for (String texture : set) {
            list.add(new c_1218(texture));
         }
         return list;
      }
   }

   public CustomModel(ByteBufferHolder path, String holder) {
      this.source = path;
      this.location = holder;
      this.loaded = true;
   }

   @Override
   public final Collection getDependencies() {
      Set<String> set = new ObjectOpenHashSet2();
      try {
         // keeps the checked catch below legal
         if (false) {
            throw (IOException) null;
         }
         // Uses the part after the first '#', e.g. "a#b" gives "b"; with no '#', indexOf is -1 and
         // the whole location is used.
         Constants2.collectDependencies(this.source, this.location.substring(this.location.indexOf(35) + 1), set);
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
      // The model's own location is dropped so it never lists itself as a dependency.
      set.remove(this.location.toString());
      if (set.isEmpty()) {
         return Collections.emptyList();
      } else {
         List<c_1218> list = new ArrayList<c_1218>(set.size());
         for (String dependency : set) {
            // names with a '#' variant are model locations
            if (dependency.indexOf(35) == -1) {
               list.add(new c_1218(dependency));
            } else {
               list.add(new c_682(dependency));
            }
         }
         return list;
      }
   }
}

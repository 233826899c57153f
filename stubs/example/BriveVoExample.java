// The start: a stand-in of the game's launcher. It starts the mod from fabric.mod.json as the game does, then plays
// the game's part: a world, a player and its client, three items, the magnet key, and the Mod Menu config screen.
package example;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import dev.brivevo.client.BriveVoClient;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class BriveVoExample {
    public static void main(String[] args) {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        MinecraftServer server = new MinecraftServer();
        Level level = new Level(new ResourceKey<>(Identifier.fromNamespaceAndPath("minecraft", "overworld")));
        server.levels.add(level);
        ServerPlayer player = server.join(UUID.randomUUID(), level, new Vec3(0.5, 64, 0.5));
        Minecraft client = Minecraft.getInstance();
        client.join(server, player);

        // A wall two blocks west of the player, 5 high and 7 wide.
        for (int y = 62; y <= 66; y++) for (int z = -3; z <= 3; z++) level.solid.add(new BlockPos(-2, y, z));
        Map<String, ItemEntity> items = new LinkedHashMap<>();
        items.put("open", drop(level, new Vec3(4.5, 64, 0.5)));
        items.put("behind wall", drop(level, new Vec3(-4.5, 64, 0.5)));
        items.put("far", drop(level, new Vec3(0.5, 64, 12.5)));

        // The key is held from tick 1 to tick 60 (in TOGGLE mode, one press).
        var key = KeyMappingHelper.getBoundKeyOf(BriveVoClient.activationKey());
        for (int tick = 0; tick <= 80; tick++) {
            if (tick == 1 || tick == 61) KeyMapping.set(key, tick == 1);
            client.tick();
            server.tick();
            if (tick % 10 != 0) continue;
            StringBuilder line = new StringBuilder(String.format("tick %2d", tick));
            items.forEach((name, item) -> line.append(String.format("  %s %.1f", name, Math.sqrt(item.distanceToSqr(player)))));
            line.append("  chime ").append(client.getSoundManager().playing.isEmpty() ? "off" : "on")
                    .append("  particles ").append(level.particles.size());
            System.out.println(line);
        }

        var menu = loader.getEntrypoints("modmenu", ModMenuApi.class).get(0).getModConfigScreenFactory();
        ClothConfigScreen screen = (ClothConfigScreen)menu.create(client.gui.screen);
        client.gui.screen = screen;
        System.out.println(screen.getTitle());
        for (AbstractConfigListEntry<?> entry : screen.entries()) System.out.println("  " + entry.getFieldName() + ": " + entry.getText());
        client.gui.screen = screen.getParent();

        client.disconnect();
        server.disconnect(player);
        server.stop();
    }

    private static ItemEntity drop(Level level, Vec3 position) {
        ItemEntity item = new ItemEntity(level, position);
        level.addFreshEntity(item);
        return item;
    }
}

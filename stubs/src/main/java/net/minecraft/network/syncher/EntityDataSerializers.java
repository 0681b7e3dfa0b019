// Stand-in for net.minecraft.network.syncher.EntityDataSerializers, not the real class.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

public class EntityDataSerializers {
    /**
     * Carries no stream codec, unlike the real INT serializer.
     */
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = new EntityDataSerializer<>() {};
}

package landaZo.core.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import landaZo.core.domain.model.LandaZoConnect

/**
 * Reads a network from its plain name, as the server sends it, or from the object a saved
 * config holds.
 */
class LandaZoConnectDeserializer : JsonDeserializer<LandaZoConnect> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LandaZoConnect =
        LandaZoConnect(if (json.isJsonObject) json.asJsonObject.get("name").asString else json.asString)
}

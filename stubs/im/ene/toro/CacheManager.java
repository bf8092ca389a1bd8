// Stand-in for Toro's CacheManager (im.ene.toro, not served): maps a player's order to a key.
package im.ene.toro;

public interface CacheManager {
  Object getKeyForOrder(int order);

  Integer getOrderForKey(Object key);
}

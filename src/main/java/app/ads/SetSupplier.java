/*
 * Holds a Set as an ObjectSupplier; each get call passes that set to SetListMaker.make and returns
 * the result.
 */
package app.ads;

import java.util.Set;

public final class SetSupplier
    implements ObjectSupplier {
  public final Set items;

  public SetSupplier(Set set) {
    this.items = set;
  }

  public static ObjectSupplier create(Set set) {
    return new SetSupplier(set);
  }

  @Override
  public Object get() {
    return SetListMaker.make(this.items);
  }
}

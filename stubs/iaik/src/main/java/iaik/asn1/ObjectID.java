// Stand-in for the IAIK toolkit (stubs/iaik): an ASN.1 object identifier, with the attribute
// types that the project names.
package iaik.asn1;

public class ObjectID {

  public static final ObjectID country = new ObjectID("2.5.4.6");
  public static final ObjectID locality = new ObjectID("2.5.4.7");
  public static final ObjectID organization = new ObjectID("2.5.4.10");
  public static final ObjectID organizationalUnit = new ObjectID("2.5.4.11");
  public static final ObjectID commonName = new ObjectID("2.5.4.3");

  private final String id;

  public ObjectID(final String id) {
    this.id = id;
  }

  /** The dotted form, e.g. 2.5.4.3. */
  public String getID() {
    return id;
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof ObjectID && id.equals(((ObjectID) other).id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public String toString() {
    return id;
  }
}

// Stand-in for the IAIK toolkit (stubs/iaik): an algorithm identifier, the two that the project
// names, each with the JCA name it stands for.
package iaik.asn1.structures;

import iaik.asn1.ObjectID;

public class AlgorithmID {

  public static final AlgorithmID sha256 = new AlgorithmID("2.16.840.1.101.3.4.2.1", "SHA-256");
  public static final AlgorithmID sha256WithRSAEncryption =
      new AlgorithmID("1.2.840.113549.1.1.11", "SHA256withRSA");

  private final ObjectID algorithm;
  private final String name;

  public AlgorithmID(final String oid, final String name) {
    this.algorithm = new ObjectID(oid);
    this.name = name;
  }

  public ObjectID getAlgorithm() {
    return algorithm;
  }

  /** The JCA name, e.g. SHA-256. */
  public String getName() {
    return name;
  }
}

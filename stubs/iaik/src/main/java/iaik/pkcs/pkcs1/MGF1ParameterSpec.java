// Stand-in for the IAIK toolkit (stubs/iaik): the parameter of MGF1, its hash algorithm.
package iaik.pkcs.pkcs1;

import iaik.asn1.structures.AlgorithmID;

import java.security.spec.AlgorithmParameterSpec;

public class MGF1ParameterSpec implements AlgorithmParameterSpec {

  private final AlgorithmID hashAlgorithm;

  public MGF1ParameterSpec(final AlgorithmID hashAlgorithm) {
    this.hashAlgorithm = hashAlgorithm;
  }

  public AlgorithmID getHashAlgorithm() {
    return hashAlgorithm;
  }
}

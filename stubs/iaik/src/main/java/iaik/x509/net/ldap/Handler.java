// Stand-in for the IAIK toolkit (stubs/iaik): a URL handler for ldap://host[:port]/dn[?attribute]
// that reads the entry's attribute (default certificateRevocationList;binary) through JNDI and
// gives its value as the connection's input stream.
package iaik.x509.net.ldap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;

public class Handler extends URLStreamHandler {

  private static final String DEFAULT_ATTRIBUTE = "certificateRevocationList;binary";

  @Override
  protected URLConnection openConnection(final URL url) {
    return new URLConnection(url) {

      private byte[] value;

      @Override
      public void connect() throws IOException {
        if (value != null) {
          return;
        }
        final String query = url.getQuery();
        final String attribute = query == null || query.isEmpty()
            ? DEFAULT_ATTRIBUTE : query.split("[?,]")[0];
        final Hashtable<String, Object> env = new Hashtable<>();
        env.put("java.naming.ldap.attributes.binary", attribute);
        try {
          final InitialDirContext context = new InitialDirContext(env);
          try {
            // The JDK's ldap URL context resolves the host and the (escaped) DN of the URL.
            final Attributes attributes = context.getAttributes(
                "ldap://" + url.getAuthority() + url.getPath(), new String[] {attribute});
            final Attribute found = attributes.get(attribute);
            if (found == null || found.size() == 0) {
              throw new IOException("No attribute " + attribute + " at " + url);
            }
            final Object content = found.get();
            value = content instanceof byte[] ? (byte[]) content
                : String.valueOf(content).getBytes(StandardCharsets.ISO_8859_1);
          } finally {
            context.close();
          }
        } catch (final NamingException e) {
          throw new IOException("LDAP lookup failed for " + url, e);
        }
        connected = true;
      }

      @Override
      public InputStream getInputStream() throws IOException {
        connect();
        return new ByteArrayInputStream(value);
      }
    };
  }
}

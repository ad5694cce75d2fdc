/*
 * Checks whether an EBICS server can be reached by sending it a HEV request, and turns the outcome
 * into a process exit status. main prints a banner and hands the raw arguments to run, which lets
 * the nested Arguments class parse and validate them before any network access. For an https URL
 * with certificate download enabled, run fetches the server certificate chain, tries to verify it
 * and may import its first certificate under the given alias, then verifies again. If the chain is
 * still untrusted, run rebuilds the ServerParameters with that certificate pinned before sending
 * HEV. The parsed server return code, or one of three negative error codes, becomes the exit
 * status.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main;

import de.lanvetia.fis.travic.ebics.common.crypt.PEMConverter;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsCommunicationException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HEVResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TlsVersion;
import de.lanvetia.fis.travic.ebics.kernel.api.model.VersionNumber;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;
import de.lanvetia.fis.travic.ebics.kernel.security.CertificateException;

import java.security.cert.X509Certificate;

/**
 * Has only static members and a private constructor, so the class is used solely through main; the
 * nested Arguments class holds the parsed command line for one run.
 */
public class Ping
{

    /**
     * Error results returned by run and passed to System.exit. They are negative because a
     * successful HEV yields the server return code parsed from a string of digits, which is zero
     * or more, so the two kinds of result stay apart.
     */
    private static final int ARGUMENT_ERROR          = -1;
    private static final int COMMUNICATION_EXCEPTION = -2;
    private static final int UNEXPECTED_ERROR        = -3;

    /**
     * Full manual text, printed by main only when the program is started with no arguments at all;
     * a parse error prints only the shorter Arguments.USAGE instead.
     */
    private static final String HELP_MESSAGE = "\n"
                                               + "USAGE\n"
                                               + "  java -jar ebicsping.jar\n"
                                               + "\t-ebicsurl EBICSURL \n"
                                               + "\t[-ebicshostid EBICSHOSTID] \n"
                                               + "\t[-proxyhost HOST -proxyport PORT -proxytype (http|socks)]\n"
                                               + "\t[-tls (auto|1.3|1.2|1.1|1.0)]\n"
                                               + "\t[-alias ALIAS -password PASSWORD]\n"
                                               + "\t[-noget]\n"
                                               + "\t[-nocrl]\n"
                                               + "\n"
                                               + "  The EBICS ping performs a HEV request to establish a connection to an EBICS\n"
                                               + "  server. Since HEV is possible with any EBICS server with EBICS version 2.3\n"
                                               + "  or higher, and since no user initialisation is necessary, this allows to\n"
                                               + "  connect to a server if just the URL and (depending on the server implemen-\n"
                                               + "  tation) the host id are known.\n"
                                               + "\n"
                                               + "  Although the EBICS specification allows only https connections, the EBICS\n"
                                               + "  ping may also be used to connect unencrypted with http. This is useful when\n"
                                               + "  testing an EBICS server behind the SSL termination.\n"
                                               + "\n"
                                               + "  If the protocol of -ebicsurl is https, then EBICS ping first checks if the\n"
                                               + "  server certificate is implictly trusted by the Java Runtime Environment. If\n"
                                               + "  not, and if an alias and the password for the certificate store are given,\n"
                                               + "  the certificate will be imported into the certificate store of the JRE\n"
                                               + "  (cacerts). It can later be removed by using the keytool included in the JRE.\n"
                                               + "  The default password for cacerts is 'changeit'. After importing, the EBICS\n"
                                               + "  ping will try once more if the certificate is now implicitly trusted, which\n"
                                               + "  should be the case. If no alias and password are given, the server certifi-\n"
                                               + "  cate is passed directly to the HEV call, so that a connection is possible\n"
                                               + "  without changing the cacerts.\n"
                                               + "\n"
                                               + "  In any case, a HEV call is performed and the result printed to stdout.\n"
                                               + "\n"
                                               + "  If called with no arguments, the EBICS ping will print this help message.\n"
                                               + "\n"
                                               + "\n"
                                               + "OPTIONS\n"
                                               + "\n"
                                               + "  -ebicsurl EBICSURL         The URL of the EBICS server. Must include the\n"
                                               + "                             protocol, and the protocol must be either 'https'\n"
                                               + "                             or 'http'.\n"
                                               + "\n"
                                               + "  -ebicshostid EBICSHOSTID   The host id of the EBICS server as provided by the\n"
                                               + "                             bank. If not set, the default 'DUMMYSRV' is used.\n"
                                               + "\n"
                                               + "  -proxyhost HOST            Hostname or IP address of the proxy if a proxy\n"
                                               + "                             should be used to connect to the EBICS server. You\n"
                                               + "                             must also set the proxyport and proxytype.\n"
                                               + "\n"
                                               + "  -proxyport POST            Port number of the proxy server if a proxy should\n"
                                               + "                             be used to connect to the EBICS server.\n"
                                               + "\n"
                                               + "  -proxytype TYPE            The type of the proxy. Must be either 'http' or\n"
                                               + "                             'socks'.\n"
                                               + "\n"
                                               + "  -alias ALIAS               If the URL protocol is https, and the SSL certifi-\n"
                                               + "                             cate of the EBICS server is not implictly trusted\n"
                                               + "                             by the Java Runtime Environmant, providing an\n"
                                               + "                             alias and a password will import the certificate\n"
                                               + "                             into the certificate store of the JRE (cacerts)\n"
                                               + "                             under this alias. You can remove it again by\n"
                                               + "                             using the keytool provided by the JRE.\n"
                                               + "\n"
                                               + "  -password PASSWORD         Password for the certifcate store of the Java\n"
                                               + "                             Runtime Environment (cacerts). The default pass-\n"
                                               + "                             word is usually 'changeit'.\n"
                                               + "\n"
                                               + "  -tls VERSION               Sets the TLS version that will be used. If set to\n"
                                               + "                             'auto', EBICS ping will start the handshake with\n"
                                               + "                             TLS 1.3 and TLS 1.2. The EBICS server may responds\n"
                                               + "                             with a fallback to TLS 1.1 or TLS 1.0.\n"
                                               + "                             If set to a particular version, only that TLS\n"
                                               + "                             version will be used.\n"
                                               + "                             The default is 'auto'.\n"
                                               + "\n"
                                               + " -noget                      Turns off the download of the TLS certificate,\n"
                                               + "                             as this causes HTTP 400 error codes that annoy\n"
                                               + "                             some systems. The certificate must be trusted\n"
                                               + "                             implictly by the JVM for this to work.\n"
                                               + "\n"
                                               + " -nocrl                      Turns off the certificate revocations lists (CRL) check.\n"
                                               + "                             By default, the CRLs of the TLS certificates are checked.\n"
                                               + "                             The check tries the different CRL distribution points\n"
                                               + "                             until it succeeds to load the CRL.\n"
                                               + "                             LDAP CRLs are only considered if not proxy is used.\n"
                                               + "\n"
                                               + "\n"
                                               + "RETURN VALUES\n"
                                               + "\n"
                                               + "  0      If the HEV was succesfully called and the EBICS server returned\n"
                                               + "         000000, [EBICS_OK] OK\n"
                                               + "\n"
                                               + "  >0     The numeric value of the return code returned by the EBICS server.\n"
                                               + "         In this case it is safe to assume that the SSL handshake was\n"
                                               + "         succesful if using an https URL.\n"
                                               + "\n"
                                               + "  -1     An error occured while parsing the arguments.\n"
                                               + "\n"
                                               + "  -2     A network error occured while communicating with the EBICS server.\n"
                                               + "         The output contains the stacktrace of the Java  exception. Check the\n"
                                               + "         output to get further information.\n"
                                               + "\n"
                                               + "  -3     Some other error occured. Again, please check the output to find the\n"
                                               + "         cause of the problem.\n"
                                               + "\n"
                                               + "\n"
                                               + "EXAMPLES\n"
                                               + "\n"
                                               + "  java -jar ebicsping.jar\n"
                                               + "\n"
                                               + "         Prints a help message.\n"
                                               + "\n"
                                               + "  java -jar ebicsping.jar\n"
                                               + "    -ebicsurl https://ebics-server.example/ebicsweb/ebicsweb\n"
                                               + "\n"
                                               + "         Connects to the server at the given URL. The default Host id DUMMYSRV\n"
                                               + "         is used. The certificate store is not changed.\n"
                                               + "\n"
                                               + "  java -jar ebicsping.jar\n"
                                               + "    -ebicsurl https://ebics-server.example/ebicsweb/ebicsweb\n"
                                               + "    -ebicshostid EXAMPL01\n"
                                               + "\n"
                                               + "         Connects to the server at the given URL using the given host id.\n"
                                               + "\n"
                                               + "  java -jar ebicsping.jar\n"
                                               + "    -ebicsurl https://ebics-server.example/ebicsweb/ebicsweb\n"
                                               + "    -proxyhost proxy.example -proxyport 3128 -proxytype http\n"
                                               + "\n"
                                               + "         Connects to the server using an http proxy.\n"
                                               + "\n"
                                               + "  java -jar ebicsping.jar\n"
                                               + "    -ebicsurl https://ebics-server.example/ebicsweb/ebicsweb\n"
                                               + "    -alias ACME -password changeit\n"
                                               + "\n"
                                               + "         Connects to the server. If the certificate is not implicitly trusted,\n"
                                               + "         it will be imported into the cacerts.\n"
                                               + "\n"
                                               + "\n"
                                               + "FILES\n"
                                               + "\n"
                                               + "  ebicsping.jar    An executable JAR containing the classes of the EBICS ping.\n"
                                               + "\n"
                                               + "\n"
                                               + "NOTES ON LICENSING\n"
                                               + "\n"
                                               + "  The programme is the property of the Acme Software Corp and the Sample\n"
                                               + "  Data Services Ltd and is protected by copyright and licensed\n"
                                               + "  but not sold. The \"programme\" comprises the following components including\n"
                                               + "  the original and all complete and partial copies:\n"
                                               + "    1) machine-readable instructions and data,\n"
                                               + "    2) components,\n"
                                               + "    3) audio-visual material (e. g. diagrams, texts, records or graphics),\n"
                                               + "    4) corresponding licence material and\n"
                                               + "    5) licence use documents or keys as well as documentations.\n"
                                               + "  You may not download, install, copy, retrieve or use the programme without\n"
                                               + "  having signed a licence agreement. The use of the programme is subject to\n"
                                               + "  the terms of use agreed on in the respective licence agreements. The user\n"
                                               + "  undertakes to keep them.\n"
                                               + "\n"
                                               + "  Software from other producers is delivered and installed with the application\n"
                                               + "  and their copyrights and licensing conditions are pointed out. Mind the\n"
                                               + "  following excerpts from the licensing agreements:\n"
                                               + "\n"
                                               + "  APACHE\n"
                                               + "\n"
                                               + "    This software delivery contains Jakarta Commons, Log4J, XML-Beans and\n"
                                               + "    XML-Security of Apache.\n"
                                               + "\n"
                                               + "    Apache Software License, Version 2.0, January 2004\n"
                                               + "    http://www.apache.org/licenses\n"
                                               + "\n"
                                               + "    TERMS AND CONDITIONS FOR USE, REPRODUCTION, AND DISTRIBUTION\n"
                                               + "\n"
                                               + "      1. Definitions.\n"
                                               + "\n"
                                               + "        \"License\" shall mean the terms and conditions for use, reproduction,\n"
                                               + "        and distribution as defined by Sections 1 through 9 of this document.\n"
                                               + "        \"Licensor\" shall mean the copyright owner or entity authorised by the\n"
                                               + "        copyright owner that is granting the License. \"Legal Entity\" shall\n"
                                               + "        mean the union of the acting entity and all other entities that\n"
                                               + "        control, are controlled by, or are under common control with that\n"
                                               + "        entity. For the purposes of this definition, \"control\" means (i) the\n"
                                               + "        power, direct or indirect, to cause the direction or management of such\n"
                                               + "        entity, whether by contract or otherwise, or (ii) ownership of fifty\n"
                                               + "        percent (50%) or more of the out-standing shares, or (iii) beneficial\n"
                                               + "        ownership of such entity. \"You\" (or \"Your\") shall mean an individual\n"
                                               + "        or Legal Entity exercising permis-sions granted by this License.\n"
                                               + "        \"Source\" form shall mean the preferred form for making modifications,\n"
                                               + "        including but not limited to software source code, documentation\n"
                                               + "        source, and configuration files. \"Object\" form shall mean any form\n"
                                               + "        resulting from mechanical transformation or translation of a Source\n"
                                               + "        form, including but not limited to compiled object code, generated\n"
                                               + "        documentation, and conversions to other media types. \"Work\" shall mean\n"
                                               + "        the work of authorship, whether in Source or Object form, made\n"
                                               + "        available under the License, as indicated by a copyright notice that is\n"
                                               + "        included in or attached to the work (an example is provided in the\n"
                                               + "        Appendix below). \"Derivative Works\" shall mean any work, whether in\n"
                                               + "        Source or Object form, that is based on (or derived from) the Work and\n"
                                               + "        for which the editorial revisions, annotations, elaborations, or other\n"
                                               + "        modifications represent, as a whole, an original work of authorship.\n"
                                               + "        For the purposes of this License, Derivative Works shall not include\n"
                                               + "        works that remain separable from, or merely link (or bind by name) to\n"
                                               + "        the interfaces of, the Work and Derivative Works thereof.\n"
                                               + "        \"Contribution\" shall mean any work of authorship, including the\n"
                                               + "        original version of the Work and any modifications or additions to that\n"
                                               + "        Work or Derivative Works thereof, that is intentionally submitted to\n"
                                               + "        Licensor for inclusion in the Work by the copyright owner or by an\n"
                                               + "        individual or Legal Entity authorised to submit on behalf of the\n"
                                               + "        copyright owner. For the purposes of this definition, \"submitted\" means\n"
                                               + "        any form of electronic, verbal, or written communication sent to the\n"
                                               + "        Licensor or its representatives, including but not limited to\n"
                                               + "        communication on electronic mailing lists, source code control systems,\n"
                                               + "        and issue tracking systems that are managed by, or on behalf of, the\n"
                                               + "        Licensor for the purpose of discussing and improving the Work, but\n"
                                               + "        excluding communication that is conspicuously marked or otherwise\n"
                                               + "        designated in writing by the copyright owner as \"Not a Contribution.\"\n"
                                               + "        \"Contributor\" shall mean Licensor and any individual or Legal Entity\n"
                                               + "        on behalf of whom a Contribution has been received by Licensor and\n"
                                               + "        subsequently incorporated within the Work.\n"
                                               + "\n"
                                               + "      2. Grant of Copyright License.\n"
                                               + "\n"
                                               + "        Subject to the terms and conditions of this License, each Contributor\n"
                                               + "        hereby grants to You a perpetual, worldwide, non-exclusive, no-charge,\n"
                                               + "        royalty-free, irrevocable copyright license to reproduce, prepare\n"
                                               + "        Derivative Works of, publicly display, publicly perform, sublicense,\n"
                                               + "        and distribute the Work and such Derivative Works in Source or Object\n"
                                               + "        form.\n"
                                               + "\n"
                                               + "      3. Grant of Patent License.\n"
                                               + "\n"
                                               + "        Subject to the terms and conditions of this License, each Contributor\n"
                                               + "        hereby grants to You a perpetual, worldwide, non-exclusive, no-charge,\n"
                                               + "        royalty-free, irrevocable (except as stated in this section) patent\n"
                                               + "        license to make, have made, use, offer to sell, sell, import, and\n"
                                               + "        otherwise transfer the Work, where such license applies only to those\n"
                                               + "        patent claims licensable by such Contributor that are necessarily\n"
                                               + "        infringed by their Contribution(s) alone or by combination of their\n"
                                               + "        Contribution(s) with the Work to which such Contribution(s) was\n"
                                               + "        submitted. If You institute patent litigation against any entity\n"
                                               + "        (including a cross-claim or counterclaim in a lawsuit) alleging that\n"
                                               + "        the Work or a Contribution incorporated within the Work constitutes\n"
                                               + "        direct or contributory patent infringement, then any patent licenses\n"
                                               + "        granted to You under this License for that Work shall terminate as of\n"
                                               + "        the date such litigation is filed.\n"
                                               + "\n"
                                               + "      4. Redistribution.\n"
                                               + "\n"
                                               + "        You may reproduce and distribute copies of the Work or Derivative Works\n"
                                               + "        thereof in any medium, with or without modifications, and in Source or\n"
                                               + "        Object form, provided that You meet the following conditions:\n"
                                               + "\n"
                                               + "        1. You must give any other recipients of the Work or Derivative Works a\n"
                                               + "           copy of this License; and\n"
                                               + "\n"
                                               + "        2. You must cause any modified files to carry prominent notices stating\n"
                                               + "           that You changed the files; and\n"
                                               + "\n"
                                               + "        3. You must retain, in the Source form of any Derivative Works that You\n"
                                               + "           distribute, all copyright, patent, trademark, and attribution\n"
                                               + "           notices from the Source form of the Work, excluding those notices\n"
                                               + "           that do not pertain to any part of the Derivative Works; and\n"
                                               + "\n"
                                               + "        4. If the Work includes a \"NOTICE\" text file as part of its\n"
                                               + "           distribution, then any Derivative Works that You distribute must\n"
                                               + "           include a readable copy of the attribution notices contained within\n"
                                               + "           such NOTICE file, excluding those notices that do not pertain to any\n"
                                               + "           part of the Derivative Works, in at least one of the following\n"
                                               + "           places: within a NOTICE text file distributed as part of the\n"
                                               + "           Derivative Works; within the Source form or documentation, if\n"
                                               + "           provided along with the Derivative Works; or, within a display\n"
                                               + "           generated by the Derivative Works, if and wherever such third-party\n"
                                               + "           notices normally appear. The contents of the NOTICE file are for\n"
                                               + "           informational purposes only and do not modify the License. You may\n"
                                               + "           add Your own attribution notices within Derivative Works that You\n"
                                               + "           distribute, alongside or as an addendum to the NOTICE text from the\n"
                                               + "           Work, provided that such additional attribution notices cannot be\n"
                                               + "           construed as modifying the License. You may add Your own copyright\n"
                                               + "           statement to Your modifications and may provide additional or\n"
                                               + "           different license terms and conditions for use, reproduction, or\n"
                                               + "           distribution of Your modifications, or for any such Derivative Works\n"
                                               + "           as a whole, provided Your use, reproduction, and distribution of the\n"
                                               + "           Work otherwise complies with the conditions stated in this License.\n"
                                               + "\n"
                                               + "      5. Submission of Contributions.\n"
                                               + "\n"
                                               + "        Unless You explicitly state otherwise, any Contribution intentionally\n"
                                               + "        submitted for inclusion in the Work by You to the Licensor shall be\n"
                                               + "        under the terms and conditions of this License, without any additional\n"
                                               + "        terms or conditions. Notwithstanding the above, nothing herein shall\n"
                                               + "        supersede or modify the terms of any separate license agreement you may\n"
                                               + "        have executed with Licensor regarding such Contributions.\n"
                                               + "\n"
                                               + "      6. Trademarks.\n"
                                               + "\n"
                                               + "        This License does not grant permission to use the trade names,\n"
                                               + "        trademarks, service marks, or product names of the Licensor, except as\n"
                                               + "        required for reasonable and customary use in describing the origin of\n"
                                               + "        the Work and reproducing the content of the NOTICE file.\n"
                                               + "\n"
                                               + "      7. Disclaimer of Warranty.\n"
                                               + "\n"
                                               + "        Unless required by applicable law or agreed to in writing, Licensor\n"
                                               + "        provides the Work (and each Contributor provides its Contributions) on\n"
                                               + "        an \"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either\n"
                                               + "        express or implied, including, without limitation, any warranties or\n"
                                               + "        conditions of TITLE, NON-INFRINGEMENT, MERCHANTABILITY, or FITNESS FOR\n"
                                               + "        A PARTICULAR PURPOSE. You are solely responsible for determining the\n"
                                               + "        appropriateness of using or redistributing the Work and assume any\n"
                                               + "        risks associated with Your exercise of permissions under this License.\n"
                                               + "\n"
                                               + "      8. Limitation of Liability.\n"
                                               + "\n"
                                               + "        In no event and under no legal theory, whether in tort (including\n"
                                               + "        negligence), contract, or otherwise, unless required by applicable law\n"
                                               + "        (such as deliberate and grossly negligent acts) or agreed to in\n"
                                               + "        writing, shall any Contributor be liable to You for damages, including\n"
                                               + "        any direct, indirect, special, incidental, or consequential damages of\n"
                                               + "        any character arising as a result of this License or out of the use or\n"
                                               + "        inability to use the Work (including but not limited to damages for\n"
                                               + "        loss of goodwill, work stoppage, computer fail-ure or malfunction, or\n"
                                               + "        any and all other commercial damages or losses), even if such\n"
                                               + "        Contributor has been advised of the possibility of such damages.\n"
                                               + "\n"
                                               + "      9. Accepting Warranty or Additional Liability.\n"
                                               + "\n"
                                               + "        While redistributing the Work or Derivative Works thereof, You may\n"
                                               + "        choose to offer, and charge a fee for, acceptance of support, warranty,\n"
                                               + "        indemnity, or other liability obligations and/or rights consistent with\n"
                                               + "        this License. However, in accepting such obligations, You may act only\n"
                                               + "        on Your own behalf and on Your sole responsibility, not on behalf of\n"
                                               + "        any other Contributor, and only if You agree to indemnify, defend, and\n"
                                               + "        hold each Contributor harmless for any liability incurred by, or claims\n"
                                               + "        asserted against, such Contributor by reason of your accepting any such\n"
                                               + "        warranty or additional liability.\n"
                                               + "\n"
                                               + "    END OF TERMS AND CONDITIONS\n"
                                               + "\n"
                                               + "  IAIK Cryptography Provider\n"
                                               + "\n"
                                               + "    This software delivery contains the JCE cryptography provider of IAIK from\n"
                                               + "    the Institute for Applied Information Processing and Communications. The\n"
                                               + "    IAIK provider is subject to the Stiftung SIC Java Crypto-Software\n"
                                               + "    Development Kit License Agreement and may only be used together with this\n"
                                               + "    software.\n"
                                               + "\n"
                                               + "  Saxon\n"
                                               + "\n"
                                               + "    This software delivery contains the Home Edition of Saxon XSLT and XQuery\n"
                                               + "    Processor of Saxonica Limited.\n"
                                               + "\n";

    /**
     * Empty private constructor that blocks instantiation; every member is static.
     */
    private Ping() {

    }

    /**
     * Entry point: prints version and environment details, shows the help text when no arguments
     * are given, and otherwise runs the ping and exits with its result. Any exception that escapes
     * run propagates out of main through its throws clause instead of being turned into an exit
     * code.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("EBICS Ping V3.1.2 (C) Acme Software Corp");
        // Collects JVM and operating system details from standard system properties so that a
        // captured log shows which runtime made the connection, which matters for TLS and trust
        // store behaviour.
        System.out.println("Using " + Version.getKernelInfo() + " with Java " + System.getProperty("java.version") + " ("
              + System.getProperty("java.home") + ", " + System.getProperty("java.vendor") + ") on " + System.getProperty("os.name")
              + " (" + System.getProperty("os.version") + ", " + System.getProperty("os.arch") + ")");

        // With no arguments main returns normally instead of calling System.exit, so the process
        // ends with status 0 after printing the help.
        if (args.length == 0) {
            System.out.println(HELP_MESSAGE);
            return;
        }

        // The result is printed before exiting so it is visible in the log even where the exit
        // status is not recorded; on platforms that report exit status as an unsigned byte, the
        // negative codes appear as large positive numbers.
        int result = run(args);
        System.out.println("RESULT " + result);
        System.exit(result);
    }

    /**
     * Runs one complete ping and maps every outcome to an int: the server return code on a
     * completed HEV, ARGUMENT_ERROR when parsing fails, COMMUNICATION_EXCEPTION when fetching the
     * certificate chain or sending HEV fails, and UNEXPECTED_ERROR for any other exception caught
     * by the outer handler. The steps run in a fixed order because each later step uses the
     * ServerParameters produced by the earlier ones.
     */
    private static int run(String[] args) {

        Arguments arguments;
        // Parsing happens outside the network try block so that bad input is reported with the
        // usage text and ARGUMENT_ERROR rather than as an unexpected error. A non-numeric
        // -proxyport also lands here, because NumberFormatException is a subclass of
        // IllegalArgumentException.
        try {
            arguments = new Arguments(args);
        } catch (IllegalArgumentException e) {
            print(e.getMessage());
            print(Arguments.USAGE);
            return ARGUMENT_ERROR;
        }

        // Both timeouts are set before any ServerParameters, Certificate or HEV object is created,
        // so every network step of this run is configured with the value 60.
        Configuration.setConnectionTimeout(60);
        Configuration.setTransmissionTimeout(60);

        try {
            print("Connecting to " + arguments.getEbicsUrl());

            // First attempt uses no pinned certificate (null), so the connection relies on
            // whatever the JVM already trusts; the parameters are rebuilt with a pinned
            // certificate only if verification never succeeds.
            ServerParameters serverParameters = createServerParameters(arguments, null);

            // The certificate steps are skipped entirely for http URLs and when -noget was given;
            // in those cases HEV is sent with the unpinned parameters from above.
            if (arguments.isHttpsUrl() && arguments.doGets()) {
                Certificate certificate = Certificate.create(serverParameters);
                // Tracks whether either verification attempt succeeded; it decides both whether an
                // import is tried and whether the certificate gets pinned afterwards.
                boolean trusted = false;

                try {
                    // doCRL is false only when -nocrl was given. The two catch branches print
                    // different messages: a CertificateException is reported as a failed
                    // verification the JVM might still accept, and an EbicsTechnicalException as
                    // the certificate not being implicitly trusted. Both leave trusted false, and
                    // any other exception falls through to the outer handler.
                    certificate.verify(arguments.doCRL());
                    print("The server certificate is implicitly trusted by the JVM.");
                    trusted = true;
                } catch (CertificateException e) {
                    print(e);
                    print(
                            "The certificate verification failed (but the JVM might still accept the certificate).");
                } catch (EbicsTechnicalException e) {
                    print(e);
                    print("The server certificate is NOT implicitly trusted by the JVM.");
                }

                X509Certificate[] chain;
                try {
                    // The chain is needed even when verification succeeded, because it is printed
                    // for diagnosis and its first entry is what gets imported or pinned. Failing
                    // to obtain it ends the run at once with COMMUNICATION_EXCEPTION.
                    chain = certificate.getCertificateChain();
                    // Prints one subject and issuer line per certificate, in the order the chain
                    // was returned.
                    print("Chain contains " + chain.length + " certificate(s):");
                    for (X509Certificate cert : chain) {
                        print(cert);
                    }

                } catch (EbicsCommunicationException e) {
                    print("getCertificateChain failed, " + e.getMessage());
                    return COMMUNICATION_EXCEPTION;
                }

                // Import is tried only after a failed verification and only when an alias was
                // given; the Arguments constructor guarantees that a password is present whenever
                // an alias is, so getPassword cannot be null here.
                if (!trusted && arguments.getAlias() != null) {
                    print("Importing the server certificate into cacerts");
                    // Only the first certificate of the chain is imported. The password is passed
                    // as a char array, as the call requires.
                    Certificate.importCertificate(arguments.getAlias(), chain[0], arguments.getPassword().toCharArray());

                    try {
                        // Verification is repeated after the import so that a successful import
                        // sets trusted and avoids pinning. If it still fails, the same two
                        // messages as before distinguish a failed verification from a certificate
                        // that is still untrusted.
                        certificate.verify(arguments.doCRL());
                        print("The server certificate is now implicitly trusted by the JVM.");
                        trusted = true;
                    } catch (CertificateException e) {
                        print(e);
                        print("The certificate verification failed (but the JVM might still accept the certificate).");
                    } catch (EbicsTechnicalException e) {
                        print(e);
                        print("The server certificate is still not implicitly trusted by the JVM.");
                    }

                }

                // Reached when neither attempt verified the certificate, whether or not an import
                // was tried; the rebuilt parameters carry the first chain certificate so that HEV
                // can connect without changing the JVM trust store.
                if (!trusted) {
                    serverParameters = createServerParameters(arguments, chain[0]);
                }
            }

            print("Trying HEV.");
            // HEV is always sent, whatever happened to the certificate checks, using either the
            // original or the rebuilt ServerParameters.
            HEV hev = HEV.create(serverParameters);
            try {
                HEVResult result = hev.send();
                print("HEV sent, result: " + result.getReturnCode() + ", " + result.getReportText());
                // Builds a comma-separated list; delim starts empty so the first entry has no
                // leading separator. For two versions A (p1) and B (p2) the line ends with "A
                // (p1), B (p2)". With no version numbers, only the prefix is printed.
                String versions = "Supported EBICS Versions: ";
                String delim = "";
                for (VersionNumber version : result.getVersionNumbers()) {
                    versions += delim + version.getEbicsVersion() + " (" + version.getProtocolVersion() + ")";
                    delim = ", ";
                }
                print(versions);

                // The return code string is parsed in base 10, so leading zeros are dropped:
                // "000000" gives 0 and "012345" gives 12345. A code that is not a plain number
                // throws NumberFormatException, which the outer handler turns into
                // UNEXPECTED_ERROR.
                return Integer.parseInt(result.getReturnCode(), 10);
            } catch (EbicsCommunicationException e) {
                // A communication failure during HEV is kept apart from other failures so the
                // caller can tell a network problem from anything else.
                print("HEV failed, " + e.getMessage());
                return COMMUNICATION_EXCEPTION;
            }
        } catch (Exception e) {
            // Catches everything the inner handlers do not, including failures while building
            // ServerParameters, creating the Certificate or HEV objects, or importing the
            // certificate; only the message is printed, not a stack trace.
            print("The following exception occurred: " + e.getMessage());
            return UNEXPECTED_ERROR;
        }
    }

    /**
     * Builds the ServerParameters for every connection of this run from the parsed arguments. A
     * null certificate means nothing is pinned; otherwise the certificate's encoded bytes are
     * PEM-encoded and passed as a one-element array. The other constructor arguments are fixed
     * values that do not depend on the command line.
     */
    private static ServerParameters createServerParameters(Arguments arguments, X509Certificate certificate) throws Exception {
        String[] certs = (certificate == null) ? null
                : new String[] { PEMConverter.CERTIFICATE_CONVERTER.encode(certificate.getEncoded()) };
        // The proxy host and port are passed through as parsed, so with no proxy they are null and
        // -1. isHttpProxy is false both for a socks proxy and when no proxy is set.
        return new ServerParameters("H000", arguments.getEbicsUrl(), arguments.getTlsVersion(), true, certs,
                arguments.getEbicsHostId(), null, null, arguments.getProxyHost(), arguments.getProxyPort(), "", "", "",
                "",
                arguments.isHttpProxy(), null, null, null);
    }

    /**
     * Prints a certificate as a single line with subject and issuer distinguished names, which is
     * enough to follow the chain without dumping the whole certificate.
     */
    private static void print(X509Certificate cert) {
        print(cert.getSubjectX500Principal() + ", issued by " + cert.getIssuerX500Principal());
    }

    /**
     * All progress output goes through here; flushing after each line makes every step visible at
     * once, before a slow network call or System.exit follows.
     */
    private static void print(Object line) {
        System.out.println(line);
        System.out.flush();
    }

    /**
     * Parses and validates the command line once, in its constructor; the getters only return the
     * stored values. Options may come in any order, and a repeated option overwrites the earlier
     * value.
     */
    private static class Arguments {

        /**
         * Short syntax summary printed after an argument error; it matches the USAGE section at
         * the top of HELP_MESSAGE.
         */
        public static final String USAGE = "USAGE\n"
                                           + "  java -jar ebicsping.jar\n"
                                           + "\t-ebicsurl EBICSURL \n"
                                           + "\t[-ebicshostid EBICSHOSTID] \n"
                                           + "\t[-proxyhost HOST -proxyport PORT -proxytype (http|socks)]\n"
                                           + "\t[-tls (auto|1.3|1.2|1.1|1.0)]\n"
                                           + "\t[-alias ALIAS -password PASSWORD]\n"
                                           + "\t[-noget]\n"
                                           + "\t[-nocrl]\n";

        /**
         * ebicsUrl starts as null so the constructor can detect that -ebicsurl is missing; every
         * other field has a default that applies when its option is absent.
         */
        private String        ebicsUrl;
        private String        ebicsHostId   = "DUMMYSRV";
        private String        proxyHost;
        /**
         * -1 marks a port that was not given; invalidProxySettings depends on this, so an explicit
         * -proxyport -1 counts as not given.
         */
        private int           proxyPort     = -1;
        private String        proxyType;
        private String        alias;
        private String        password;
        /**
         * Both flags default to true and can only be switched off, by -noget and -nocrl, which
         * take no value.
         */
        private boolean       doGets        = true;
        private boolean       doCRL          = true;
        private TlsVersion    tls           = TlsVersion.AUTOMATIC;

        /**
         * Checks run in this order: parsing, which may already throw for a bad URL, proxy type,
         * TLS value or port, then the mandatory URL, then proxy completeness, then the alias and
         * password pairing. Every failure is an IllegalArgumentException, which run reports as
         * ARGUMENT_ERROR.
         */
        public Arguments(String[] args) {
            parseArgs(args);

            if (ebicsUrl == null) {
                throw new IllegalArgumentException("ebicsurl is mandatory");
            }

            if (invalidProxySettings()) {
                throw new IllegalArgumentException("Please provide all of proxy host, port and type or none of them");
            }

            // Alias and password must come together; this is what lets run use getPassword without
            // a null check whenever getAlias is set.
            if ((alias == null && password != null) || (alias != null && password == null)) {
                throw new IllegalArgumentException("Please provide both alias and password");
            }
        }

        public TlsVersion getTlsVersion() {
            return tls;
        }

        /**
         * True when the proxy options are partly given, meaning at least one is missing and at
         * least one is set. With only -proxyhost given, the first clause is true because the port
         * is -1 and the second is true because the host is set, so the settings are invalid. With
         * none given, the second clause is false and the settings are valid.
         */
        private boolean invalidProxySettings() {
            return ((proxyHost == null || proxyPort == -1 || proxyType == null)
                    && (proxyHost != null || proxyPort != -1 || proxyType != null));
        }

        /**
         * Walks the arguments as option and value pairs. Every option except -noget and -nocrl
         * consumes the following argument as its value by advancing i. For "-ebicsurl U -nocrl
         * -tls 1.2", index 0 takes U, index 2 takes nothing, and index 3 takes "1.2".
         */
        private void parseArgs(String[] args) {
            for (int i = 0; i < args.length; i++) {
                String token = args[i];
                String value = null;
                // The i + 1 check stops the loop from reading past the array; an option that needs
                // a value but comes last gets a null value.
                if (!"-noget".equals(token) && !"-nocrl".equals(token) && i + 1 != args.length) {
                    value = args[++i];
                }

                parseTokenValue(token, value);
            }
        }

        /**
         * Stores one option value in its field and validates the values that have a fixed form. An
         * unknown token raises an error right away, so a misspelled option is reported instead of
         * being ignored.
         */
        private void parseTokenValue(String token, String value) {
            switch (token) {
            case "-ebicsurl":
                ebicsUrl = value;
                if (!ebicsUrl.startsWith("http:") && !ebicsUrl.startsWith("https:")) {
                    throw new IllegalArgumentException("The url protocol must be either 'http' or 'https'");
                }
                break;

            case "-ebicshostid":
                ebicsHostId = value;
                break;

            case "-proxyhost":
                proxyHost = value;
                break;

            case "-proxyport":
                // A non-numeric port makes parseInt throw NumberFormatException, which is an
                // IllegalArgumentException and so is reported like any other argument error.
                proxyPort = Integer.parseInt(value);
                break;

            case "-proxytype":
                // Lowercased before the check so "HTTP" and "Socks" are accepted; the stored value
                // is therefore always lowercase, which isHttpProxy relies on.
                proxyType = value.toLowerCase();
                if (!"socks".equals(proxyType) && !"http".equals(proxyType)) {
                    throw new IllegalArgumentException("Proxy type must be either 'socks' or 'http'");
                }
                break;

            case "-alias":
                alias = value;
                break;

            case "-password":
                password = value;
                break;

            // Maps the textual version to a TlsVersion constant; any other value is rejected, so
            // only the five listed spellings are accepted.
            case "-tls":
                switch (value) {
                case "1.3":
                    tls = TlsVersion.TLSv13;
                    break;
                case "1.2":
                    tls = TlsVersion.TLSv12;
                    break;
                case "1.1":
                    tls = TlsVersion.TLSv11;
                    break;
                case "1.0":
                    tls = TlsVersion.TLSv1;
                    break;
                case "auto":
                    tls = TlsVersion.AUTOMATIC;
                    break;
                default:
                    throw new IllegalArgumentException("Tls version must any value of '1.3', '1.2', '1.1', '1.0' or 'auto'");
                }
                break;

            case "-noget":
                doGets = false;
                break;
                
            case "-nocrl":
                doCRL = false;
                break;
                
            // Also reached when a value is given where an option name is expected, for example a
            // stray word between options.
            default:
                throw new IllegalArgumentException("Unknown option '" + token + "'");
            }
        }

        public String getEbicsUrl() {
            return ebicsUrl;
        }

        public String getEbicsHostId() {
            return ebicsHostId;
        }

        public String getProxyHost() {
            return proxyHost;
        }

        public int getProxyPort() {
            return proxyPort;
        }

        public String getAlias() {
            return alias;
        }

        public String getPassword() {
            return password;
        }

        /**
         * False both for a socks proxy and when no proxy was given, since proxyType is then null.
         */
        public boolean isHttpProxy() {
            return "http".equals(proxyType);
        }

        /**
         * The constructor accepted only URLs starting with "http:" or "https:", so this shorter
         * prefix test cleanly separates the two.
         */
        public boolean isHttpsUrl() {
            return ebicsUrl.startsWith("https");
        }

        /**
         * False only after -noget; run then skips fetching, verifying and pinning the certificate
         * and relies on the JVM's existing trust.
         */
        public boolean doGets() {
            return doGets;
        }
        /**
         * False only after -nocrl; the value is passed to both certificate verification attempts
         * in run.
         */
        public boolean doCRL() {
        	return doCRL;
        }
    }

}

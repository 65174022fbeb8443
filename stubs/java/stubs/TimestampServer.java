// STAND-IN: a small RFC 3161 timestamp server for tests and local runs, in place of a public
// timestamp authority, which these machines cannot reach. It makes its own key and certificate at
// start and answers on loopback only.
// Start: java -cp "target/test-classes:target/lib/*" stubs.TimestampServer [port]   (default 8318)
package stubs;

import com.sun.net.httpserver.HttpServer;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;
import org.bouncycastle.cert.jcajce.JcaCertStore;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

public class TimestampServer {
	public static final int DEFAULT_PORT = 8318;

	public final X509Certificate certificate;
	private final HttpServer server;
	private final TimeStampResponseGenerator responses;
	private final AtomicLong serial = new AtomicLong();

	public TimestampServer(int port) throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		KeyPair pair = gen.generateKeyPair();
		long now = System.currentTimeMillis();
		X500Name name = new X500Name("CN=Stand-in Timestamp Authority");
		// The certificate is self-signed and new on every start, so its tokens chain to no trusted
		// root, unlike those of a public timestamp authority.
		certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
			BigInteger.valueOf(now), new Date(now - 86400000L), new Date(now + 365 * 86400000L), name, pair.getPublic())
			.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping))
			.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
		TimeStampTokenGenerator tokens = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder()
			.build("SHA256withRSA", pair.getPrivate(), certificate),
			new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1)), new ASN1ObjectIdentifier("1.3.6.1.4.1.99999.1"));
		tokens.addCertificates(new JcaCertStore(Collections.singletonList(certificate)));
		responses = new TimeStampResponseGenerator(tokens, new HashSet<>(Arrays.asList(TSPAlgorithms.SHA1, TSPAlgorithms.SHA256)));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			byte[] answer;
			try {
				TimeStampRequest request = new TimeStampRequest(exchange.getRequestBody().readAllBytes());
				answer = responses.generate(request, BigInteger.valueOf(serial.incrementAndGet()), new Date()).getEncoded();
			} catch (Exception e) {
				exchange.sendResponseHeaders(400, -1);
				exchange.close();
				return;
			}
			exchange.getResponseHeaders().add("Content-Type", "application/timestamp-reply");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		TimestampServer tsa = new TimestampServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("Timestamp server on http://127.0.0.1:" + tsa.port() + "/");
	}
}

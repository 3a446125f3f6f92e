/*
 * Stand-in per Active Directory (ldap://dc01.corpnet.example/DC=corpnet), usato solo dai test: server LDAP
 * in memoria UnboundID su 127.0.0.1, porta 389, base DN DC=corpnet, con gli utenti e le password che riceve.
 * Come Active Directory, risolve il nome di bind "corpnet\nome" nella voce dell'utente.
 * Accetta due connessioni alla volta, così le connessioni lasciate aperte dal client rifiutano quelle successive.
 */
package standin;

import java.net.InetAddress;
import java.util.Map;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.SimpleBindRequest;

public class ActiveDirectory {

	private static final String DOMINIO = "corpnet\\";

	private final InMemoryDirectoryServer server;

	public ActiveDirectory(Map<String, String> utenti) throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("DC=corpnet");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
				InetAddress.getByName("127.0.0.1"), 389, null));
		// Allows two open connections, unlike Active Directory, so a login that leaves its
		// connection open makes later ones fail.
		config.setMaxConnections(2);
		config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
			@Override
			public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) {
				SimpleBindRequest bind = request.getRequest();
				String nome = bind.getBindDN();
				if (nome.regionMatches(true, 0, DOMINIO, 0, DOMINIO.length())) {
					request.setRequest(new SimpleBindRequest("CN=" + nome.substring(DOMINIO.length()) + ",DC=corpnet",
							bind.getPassword().getValue()));
				}
			}
		});
		server = new InMemoryDirectoryServer(config);
		server.add("dn: DC=corpnet", "objectClass: domain", "dc: corpnet");
		for (Map.Entry<String, String> u : utenti.entrySet()) {
			server.add("dn: CN=" + u.getKey() + ",DC=corpnet", "objectClass: person", "cn: " + u.getKey(),
					"sn: " + u.getKey(), "userPassword: " + u.getValue());
		}
		server.startListening();
	}

	public void stop() {
		server.shutDown(true);
	}
}

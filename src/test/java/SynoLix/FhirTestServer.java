package SynoLix;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.hl7.fhir.instance.model.api.IBaseResource;
import org.hl7.fhir.r4.model.Bundle;
import org.hl7.fhir.r4.model.OperationOutcome;
import org.hl7.fhir.r4.model.Patient;
import org.hl7.fhir.r4.model.Practitioner;
import org.hl7.fhir.r4.model.StructureDefinition;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.interceptor.api.Hook;
import ca.uhn.fhir.interceptor.api.Pointcut;
import ca.uhn.fhir.rest.api.server.IBundleProvider;
import ca.uhn.fhir.rest.api.server.RequestDetails;
import ca.uhn.fhir.rest.server.FifoMemoryPagingProvider;
import ca.uhn.fhir.rest.server.SimpleBundleProvider;
import ca.uhn.fhir.rest.server.RestfulServer;
import ca.uhn.fhir.rest.server.provider.HashMapResourceProvider;

/**
 * The FHIR server of the tests: HAPI FHIR's plain server in Jetty on localhost, its base URL "http://localhost:port/fhir/",
 * with 5 Patients (sorted by _sort=_id or -_id), no Practitioners, an OperationOutcome and a cut-down Patient StructureDefinition. main starts it by hand.
 */
class FhirTestServer implements AutoCloseable {
	private final Server jetty;
	final String url;

	FhirTestServer(int port) throws Exception {
		// forR4Cached returns a shared R4 context, so a new one is not built for each server.
		FhirContext context = FhirContext.forR4Cached();
		HashMapResourceProvider<Patient> patients = new HashMapResourceProvider<Patient>(context, Patient.class) {
			/** Sorts by _sort=_id, or -_id for descending; other sorts are left unsorted. */
			@Override
			public synchronized IBundleProvider searchAll(RequestDetails request) {
				IBundleProvider all = super.searchAll(request);
				// Only the first _sort value is used. If _sort is absent, "" matches neither form,
				// and the results are returned unsorted.
				String sort = request.getParameters().containsKey("_sort") ? request.getParameters().get("_sort")[0] : "";
				if (!sort.matches("-?_id")) return all;
				List<IBaseResource> sorted = new ArrayList<IBaseResource>(all.getAllResources());
				// Ids are compared as numbers, so 10 sorts after 9. This relies on the provider's
				// stored ids being numeric.
				Comparator<IBaseResource> byId = Comparator.comparing(resource -> resource.getIdElement().getIdPartAsLong());
				sorted.sort(sort.startsWith("-") ? byId.reversed() : byId);
				return new SimpleBundleProvider(sorted);
			}
		};
		HashMapResourceProvider<OperationOutcome> outcomes = new HashMapResourceProvider<OperationOutcome>(context, OperationOutcome.class);
		HashMapResourceProvider<StructureDefinition> definitions = new HashMapResourceProvider<StructureDefinition>(context, StructureDefinition.class);
		// Five patients, each with only a given name. store assigns their ids in this order.
		for (String given : new String[] {"Ann", "Bob", "Cid", "Dee", "Eve"}) {
			Patient patient = new Patient();
			patient.addName().addGiven(given);
			patients.store(patient);
		}
		OperationOutcome outcome = new OperationOutcome();
		outcome.addIssue().setSeverity(OperationOutcome.IssueSeverity.WARNING).setCode(OperationOutcome.IssueType.INFORMATIONAL);
		outcomes.store(outcome);
		// The definition must be on the test classpath, or the constructor fails and no server
		// starts.
		try (java.io.InputStream in = FhirTestServer.class.getResourceAsStream("/StructureDefinition-Patient.json")) {
			definitions.store(context.newJsonParser().parseResource(StructureDefinition.class, in));
		}
		RestfulServer fhir = new RestfulServer(context);
		// Practitioner is registered but left empty, so its searches return no entries.
		fhir.registerProviders(patients, outcomes, definitions, new HashMapResourceProvider<Practitioner>(context, Practitioner.class));
		// Holds up to 10 searches for later pages. Beyond that, older searches are dropped first.
		fhir.setPagingProvider(new FifoMemoryPagingProvider(10));
		fhir.registerInterceptor(new Object() {
			/** A paged bundle's id is its search id (_getpages), as HAPI's JPA server gives it. */
			@Hook(Pointcut.SERVER_OUTGOING_RESPONSE)
			public void searchIdAsBundleId(IBaseResource resource) {
				// Only bundles with a next link are paged. The id is the _getpages value taken
				// from that link.
				if (resource instanceof Bundle && ((Bundle) resource).getLink("next") != null) {
					String next = ((Bundle) resource).getLink("next").getUrl();
					((Bundle) resource).setId(next.replaceAll(".*[?&]_getpages=([^&]+).*", "$1"));
				}
			}
		});
		ServletContextHandler handler = new ServletContextHandler();
		handler.addServlet(new ServletHolder(fhir), "/fhir/*");
		// Binds to localhost only. Port 0 asks for a free port.
		jetty = new Server(new InetSocketAddress("localhost", port));
		jetty.setHandler(handler);
		jetty.start();
		// Reads the bound port back, which is needed when port 0 was asked for.
		url = "http://localhost:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/fhir/";
	}

	@Override
	public void close() throws Exception {
		jetty.stop();
	}

	public static void main(String[] args) throws Exception {
		// Uses port 8080 when no argument is given.
		System.out.println("FHIR server at " + new FhirTestServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url);
	}
}

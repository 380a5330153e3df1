package SynoLix;

/**
 * The SQL of FHIR connections: standard SQL's.
 */
public class FhirDialect extends DefaultSqlDialect {
}

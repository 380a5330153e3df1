/*
 * A BaseResource subtype that adds no members of its own.
 */
package SynoLix;

public interface FhirResource extends BaseResource {

}

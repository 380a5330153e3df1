package SynoLix;

/**
 * What a rendered template writes.
 */
public interface TemplateOutput {
}

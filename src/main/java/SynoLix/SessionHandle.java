package SynoLix;

/**
 * Session handle marker interface.
 */
public interface SessionHandle extends Handle {

}

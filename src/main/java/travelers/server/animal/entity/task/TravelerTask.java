package travelers.server.animal.entity.task;

/**
 * A unit of behaviour a TravelerTaskController ticks while shouldRun holds.
 */
public interface TravelerTask {

    boolean shouldRun();

    void tick();
}

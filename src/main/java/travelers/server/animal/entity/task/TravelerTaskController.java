package travelers.server.animal.entity.task;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds tasks in the order they were added. Each controller tick asks every task whether it should
 * run and ticks the ones that should, in that order.
 */
public class TravelerTaskController {
    private final List<TravelerTask> tasks = new ArrayList<>();

    public void addTask(TravelerTask task) {
        this.tasks.add(task);
    }

    public void tickController() {
        for (TravelerTask task : this.tasks) {
            if (task.shouldRun())
                task.tick();
        }
    }
}

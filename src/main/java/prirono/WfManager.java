package prirono;

/**
 * Manages the forwarding setup a configuration asks for. NONE stands for "no manager", so users
 * need no null check.
 */
public interface WfManager {
	WfManager NONE = new WfManager() {
		@Override
		public String toString() {
			return "no forwarding manager";
		}
	};
}

/*
 * Drives a read operation. Each pass reads at most the owner's high count into its buffer and
 * lowers both counts by the amount read. It stops when the low count is met, input ends, nothing
 * is ready or the owner shuts down.
 */
package prirono;

public class PollLoop implements Observer2 {

	public final OperationRead owner;

	public PollLoop(OperationRead owner) {
		this.owner = owner;
	}

	@Override
	public void pollUntilDone() {
		while (true) {
			int count = OperationRead.getSource(this.owner).read(OperationRead.getBuffer(this.owner), OperationRead.getHigh(this.owner));
			if (count < 0) {
				OperationRead.accepts(this.owner, 40103);
				break;
			}

			// A zero read while bytes are still needed just returns to wait; if the need is
			// already met, it completes with 40001.
			if (count == 0) {
				if (OperationRead.getLow(this.owner) <= 0) {
					OperationRead.accepts(this.owner, 40001);
					break;
				}
				break;
			}

			// With low 10 and high 100, reading 6 leaves 4 and 94 and the loop continues; reading
			// 4 more brings low to 0 and completes with 40001.
			OperationRead.setLow(this.owner, OperationRead.getLow(this.owner) - count);
			OperationRead.setHigh(this.owner, OperationRead.getHigh(this.owner) - count);
			this.owner.onEmpty();
			if (OperationRead.getLow(this.owner) <= 0) {
				OperationRead.accepts(this.owner, 40001);
				break;
			}

			if (this.owner.isShuttingDown()) {
				break;
			}
		}

	}
}

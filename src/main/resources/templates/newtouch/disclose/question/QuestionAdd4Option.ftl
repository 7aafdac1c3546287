<label>选项（一行一个）<br><textarea name="question_options" rows="5" cols="40"></textarea></label><br>

<label>下拉选项（一行一个）<br><textarea name="question_options" rows="4" cols="30"></textarea></label><br>
